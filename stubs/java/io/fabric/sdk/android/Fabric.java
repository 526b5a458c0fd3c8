package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the Fabric crash-reporting SDK, which no registry here serves. It starts nothing
 * and reports nothing.
 */
public class Fabric {
    /**
     * Empty here, whereas the real Fabric.with initializes the kits passed to it.
     */
    public static void with(Context context, Crashlytics crashlytics) {
    }
}
