package com.sollario.fonts;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts known by name: font name to the path of its file.
 */
public class FontsHandler {

    /**
     * Public and mutable: callers read and add entries directly.
     */
    public Map<String, String> mFontsMap = new HashMap<>();

    public FontsHandler(Context context) {
    }
}
