/*
 * Opens one private shared-preferences file lazily and wraps int reads and writes. It also stores
 * a counter of how many times the picker has been viewed.
 */
package com.valneto.tambolagenerator;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Public and static, so any caller can see or replace the cached preferences object.
     */
    public static SharedPreferences prefs;

    static SharedPreferences getPreferences() {
        // Opened on first use and kept for later calls, which needs the application context to
        // exist by then.
        if (prefs == null) {
            prefs = SGApplication.getAppContext().getSharedPreferences("TGSharedPreferences", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putInt(String name, int value) {
        SharedPreferences prefs = getPreferences();
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        prefs.edit().putInt(name, value).commit();
    }

    public static int getInt(String name, int defaultValue) {
        SharedPreferences prefs = getPreferences();
        int value = prefs.getInt(name, defaultValue);
        return value;
    }

    private static final String N_TIMES_VIEWED_PICKER = "N_TIMES_VIEWED_PICKER";

    public static int getTimesViewed() {
        // Returns 0 when the counter has never been stored.
        return getInt(N_TIMES_VIEWED_PICKER, 0);
    }

    public static void setTimesViewed(int times) {
        putInt(N_TIMES_VIEWED_PICKER, times);
    }
}
