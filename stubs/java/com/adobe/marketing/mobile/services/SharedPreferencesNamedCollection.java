/*
 * Stand-in for the Adobe Experience Platform Mobile SDK core: a named collection kept in the
 * shared preferences file of the same name.
 */
package com.adobe.marketing.mobile.services;

import android.content.Context;
import android.content.SharedPreferences;

final class SharedPreferencesNamedCollection implements NamedCollection {
    private final SharedPreferences prefs;

    SharedPreferencesNamedCollection(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
