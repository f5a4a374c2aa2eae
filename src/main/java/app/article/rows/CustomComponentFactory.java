package app.article.rows;

import android.text.TextUtils;

import com.sylavel.api.content.model.Custom;

/**
 * Renders a custom content block (a web banner) to the HTML its web row shows: its own body, else
 * its image; null when it has neither.
 */
public final class CustomComponentFactory {
    private CustomComponentFactory() {
    }

    /**
     * A body wins over an image; an empty string counts as absent.
     */
    public static String renderBody(Custom custom) {
        if (custom == null) return null;
        if (!TextUtils.isEmpty(custom.getBody())) {
            return custom.getBody();
        }
        if (!TextUtils.isEmpty(custom.getSrc())) {
            // Escaped so a quote in the source cannot close the src attribute.
            return "<img src=\"" + TextUtils.htmlEncode(custom.getSrc()) + "\" style=\"width:100%\"/>";
        }
        return null;
    }
}
