package app.article.render;

import android.content.Context;
import android.content.SharedPreferences;

import playback.PlaybackChecker;

/**
 * Whether the device is online, and the reader's article text settings: the text scale chosen in
 * the font settings (applied to article text) and the flag a gallery link sets.
 */
public final class ConnectivityChecker {
    private static final String PREFS = "article_text_settings";
    private static final String KEY_FONT_SCALE = "font_scale";
    private static final String KEY_ACTIVE = "gallery_link_active";

    private ConnectivityChecker() {
    }

    public static boolean isConnected(Context context) {
        return PlaybackChecker.isAvailable(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chosen text scale; 1 until one is chosen. */
    public static float getFontScale(Context context) {
        return prefs(context).getFloat(KEY_FONT_SCALE, 1f);
    }

    public static void setFontScale(Context context, float scale) {
        // apply writes in the background; a read right after already sees the new value.
        prefs(context).edit().putFloat(KEY_FONT_SCALE, scale).apply();
    }

    /** The factor article text sizes are multiplied by. */
    public static float getTextScale(Context context) {
        // With no context the size is left unscaled, at 1.
        return context == null ? 1f : getFontScale(context);
    }

    public static void setActive(Context context, Boolean active) {
        // A null Boolean is stored as false.
        prefs(context).edit().putBoolean(KEY_ACTIVE, Boolean.TRUE.equals(active)).apply();
    }
}
