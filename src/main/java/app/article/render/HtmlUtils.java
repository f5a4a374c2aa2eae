package app.article.render;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

/** HTML helpers of the article body and the story cards. */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    /** Empty for null; otherwise the HTML with its line breaks and surrounding space removed. */
    public static String prepareHtml(String html) {
        if (html == null) {
            return "";
        }
        return html.replace("\r", "").replace("\n", " ").trim();
    }

    /** The kicker as upper-case plain text followed by a space, or "" when there is none. */
    public static CharSequence formatKicker(String kicker, Context context) {
        if (TextUtils.isEmpty(kicker)) {
            return "";
        }
        return HtmlCompat.fromHtml(kicker, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim().toUpperCase() + " ";
    }

    /**
     * Splits an HTML body into its paragraphs (p blocks, else blank-line separated parts), in order,
     * leaving out empty ones. Never returns an empty list: an empty body is one empty block.
     */
    public static List<String> splitBlocks(String html) {
        List<String> blocks = new ArrayList<>();
        String body = prepareHtml(html);
        String[] parts = body.contains("</p>") ? body.split("(?i)</p>") : body.split("\\n\\s*\\n");
        for (String part : parts) {
            String block = part.replaceFirst("(?i)^\\s*<p[^>]*>", "").trim();
            if (!block.isEmpty()) {
                blocks.add(block);
            }
        }
        if (blocks.isEmpty()) {
            blocks.add("");
        }
        return blocks;
    }

    /** The block as styled text (the page position is not used for text). */
    public static Spanned toSpanned(String html, Context context, int position) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
