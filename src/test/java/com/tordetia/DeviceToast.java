/*
 * Replaces Robolectric's Toast.makeText so that tests see device behaviour. The toast is built as
 * usual and then given the platform's text-toast view when the app targets SDK 29 or lower, so a
 * test can inspect that view's styled background.
 */
package com.tordetia;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host fidelity: on a device an app that targets SDK 29 or lower gets a text toast with a view,
 * which the app styles; stock Robolectric never makes one.
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion <= 29) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }
}
