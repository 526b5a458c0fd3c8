/*
 * This is a callback contract with a single method for handling a back press.
 */
package com.tordetia.model;

public interface OnBackPressedListener {
    void onBackPressed();
}
