/*
 * Static accessors for three values in the app's default shared preferences: a count of converted
 * PDFs, whether the user rated the app, and a stored version code. Each setter writes with apply,
 * so later reads in this process see the value at once while the disk write runs in the
 * background. Each getter returns 0 or false when its key was never written.
 */
package com.tordetia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    /**
     * These strings are the stored key names. Renaming one leaves values saved under the old name
     * unread.
     */
    private static final String PREF_PDF_CONVERTED_COUNT = "pdf_converted_count";
    private static final String PREF_HAS_USER_RATED_APP = "has_user_rated_app";
    private static final String PREF_APP_VERSION_CODE = "app_version_code";

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setPrefPdfConvertedCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_PDF_CONVERTED_COUNT, count);
        editor.apply();
    }

    public static int getPrefPdfConvertedCount(Context context) {
        return getSharedPreferences(context).getInt(PREF_PDF_CONVERTED_COUNT, 0);
    }

    public static void setPrefHasUserRatedApp(Context context, boolean hasRatedApp) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_HAS_USER_RATED_APP, hasRatedApp);
        editor.apply();
    }

    public static boolean getPrefHasUserRatedApp(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_HAS_USER_RATED_APP, false);
    }

    public static void setPrefAppVersionCode(Context context, int versionCode) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_APP_VERSION_CODE, versionCode);
        editor.apply();
    }

    public static int getPrefAppVersionCode(Context context) {
        return getSharedPreferences(context).getInt(PREF_APP_VERSION_CODE, 0);
    }
}
