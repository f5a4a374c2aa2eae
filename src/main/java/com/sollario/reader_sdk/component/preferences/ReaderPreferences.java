package com.sollario.reader_sdk.component.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's shared preferences: one internal file for the SDK's own state, and named files
 * that callers ask for.
 */
public class ReaderPreferences {

    private static final String INTERNAL_PREFS = "reader_sdk_internal";
    private static Application sContext;

    /**
     * Must be called before any other method, because every lookup goes through this application
     * context.
     */
    public static void setContext(Application context) {
        sContext = context;
    }

    public static SharedPreferences getInternalPrefs() {
        return getPrefs(INTERNAL_PREFS);
    }

    public static SharedPreferences getPrefs(String name) {
        return sContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores a boolean, int or String value (anything else is stored as its string form).
     */
    public static void addInternalPref(String key, Object value) {
        SharedPreferences.Editor editor = getInternalPrefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type is stored as a string, e.g. a Long 5 becomes "5" and must be read
            // back with getString. A null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk asynchronously, but a read straight after already sees the new
        // value.
        editor.apply();
    }

    public static void removeInternalPref(String key) {
        getInternalPrefs().edit().remove(key).apply();
    }

    public static void addPref(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
