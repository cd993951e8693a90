// Stand-in for MMKV (its native library cannot load under the JVM): a working key-value store
// for the calls this app makes, kept in the application's SharedPreferences file "mmkv.default".
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context context;
    private static final MMKV DEFAULT = new MMKV(DEFAULT_ID);

    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** Must run before defaultMMKV(); a later call switches to the given application. */
    public static void initialize(Context appContext) {
        // This stub returns nothing, while MMKV's initialize returns the root folder where it
        // keeps its files.
        context = appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
    }

    public static MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
        }
        return DEFAULT;
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        return (value == null ? editor.remove(key) : editor.putString(key, value)).commit();
    }

    /** The stored value, or defaultValue when the key is absent or holds another type. */
    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs().getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return prefs().getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return prefs().getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** Looked up on each call, so a re-initialised application reads its own file. */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(id, Context.MODE_PRIVATE);
    }
}
