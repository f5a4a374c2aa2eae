package com.sollario.utilities;

import android.graphics.Color;

public class ColourUtils {

    /**
     * Reads "r,g,b" or "rgb(r,g,b)" (0-255 each), or a colour string that {@link Color#parseColor} knows.
     */
    public static int convertRgbToColour(String value) {
        // Strips an optional "rgb(" prefix and ")" suffix in any case, so "RGB(255, 0, 0)" gives
        // three parts. Anything else goes to parseColor, which throws on input it doesn't know.
        String[] parts = value.replaceAll("(?i)^\\s*rgb\\(|\\)\\s*$", "").split(",");
        if (parts.length == 3) {
            return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }
        return Color.parseColor(value.trim());
    }
}
