package com.sollario.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each typeface once, from an asset path or a file path, and keeps it.
 */
public class FontCache {

    /**
     * Keyed by path alone, so an asset and a file with the same path share one entry.
     */
    private static final Map<String, Typeface> sCache = new HashMap<>();

    /**
     * @param isAsset true when the path is inside the app's assets, false for a file path
     * @return the typeface, or null when it can't be loaded
     */
    public static synchronized Typeface get(String path, Context context, boolean isAsset) {
        Typeface typeface = sCache.get(path);
        if (typeface == null) {
            try {
                typeface = isAsset ? Typeface.createFromAsset(context.getAssets(), path) : Typeface.createFromFile(path);
                sCache.put(path, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
