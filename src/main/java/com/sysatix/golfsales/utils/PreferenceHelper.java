/*
 * Each getInstance wraps the same private preferences file through the application context. Reads
 * and writes go straight to that SharedPreferences object, keyed by strings the caller chooses.
 */
package com.sysatix.golfsales.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences file ("golf_sales"), for settings that must be readable before the
 * SDKs (and MMKV) are initialised, such as whether the privacy terms were accepted.
 */
public class PreferenceHelper {

    private static final String FILE_NAME = "golf_sales";

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // The application context keeps the helper from holding an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The platform keeps one SharedPreferences object per file, so a helper is cheap to make.
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
