package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which no registry here serves. It collects nothing.
 */
public class Crashlytics {
}
