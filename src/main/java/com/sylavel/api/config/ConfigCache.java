/*
 * Stores one config object as JSON under a single key in a private shared-preferences file, with
 * Gson converting in both directions. Only the application context is kept, and only weakly, so
 * every operation first checks that it is still reachable; if it is not, the operation does
 * nothing or returns null.
 */
package com.sylavel.api.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;

public class ConfigCache<T> {

    private WeakReference<Context> contextRef;
    private Gson gson;

    public ConfigCache(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        gson = new Gson();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config_cache", Context.MODE_PRIVATE);
    }

    public T loadConfig(Class<T> tClass) {
        String jsonString = getConfigJson();
        if (jsonString != null) {
            try {
                // Malformed or mismatched JSON gives null, the same as an absent entry, so callers
                // cannot tell the two apart.
                return gson.fromJson(jsonString, tClass);
            } catch (JsonSyntaxException e) {
                //bad json wont convert
                return null;
            }
        }
        return null;
    }

    public String getConfigJson() {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences preferences = getPreferences(context);
            return preferences.getString("pref_key_config", null);
        }
        return null;
    }

    public void clear() {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.remove("pref_key_config");
            // commit writes synchronously and blocks the calling thread until the file is stored.
            editor.commit();
        }
    }

    public void saveConfig(T config) {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            // Saving null stores Gson's "null" text instead of removing the key, and loading that
            // text back gives null.
            editor.putString("pref_key_config", gson.toJson(config));
            editor.commit();
        }
    }
}
