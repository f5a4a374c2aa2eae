package app.article.render;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HTML helpers of the article body and the story cards. */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    /** Empty for null; otherwise the HTML with its line breaks and surrounding space removed. */
    public static String prepareHtml(String html) {
        if (html == null) {
            return "";
        }
        // \r is dropped and \n becomes a space, so a CRLF line break turns into one space, not
        // two.
        return html.replace("\r", "").replace("\n", " ").trim();
    }

    /** The kicker as upper-case plain text followed by a space, or "" when there is none. */
    public static CharSequence formatKicker(String kicker, Context context) {
        if (TextUtils.isEmpty(kicker)) {
            return "";
        }
        // fromHtml resolves tags and entities before upper-casing, and toUpperCase uses the
        // default locale.
        return HtmlCompat.fromHtml(kicker, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim().toUpperCase() + " ";
    }

    /**
     * Splits an HTML body into its text and its pull quotes: the first block is the body with every
     * blockquote taken out, each further block is the inside of one blockquote, in order.
     */
    public static List<String> splitBlocks(String html) {
        // There is always at least one block, the body, which may be "". For example,
        // "<p>a</p><blockquote>q</blockquote>" gives ["<p>a</p>", "q"].
        List<String> blocks = new ArrayList<>();
        String body = prepareHtml(html);
        Matcher quote = BLOCKQUOTE.matcher(body);
        StringBuilder text = new StringBuilder();
        int last = 0;
        List<String> quotes = new ArrayList<>();
        // A blockquote with no closing tag does not match and stays in the body text.
        while (quote.find()) {
            text.append(body, last, quote.start());
            quotes.add(quote.group(1).trim());
            last = quote.end();
        }
        text.append(body.substring(last));
        blocks.add(text.toString().trim());
        blocks.addAll(quotes);
        return blocks;
    }

    /**
     * Tags match in any case, and a quote may span lines. The lazy group ends each match at the
     * nearest closing tag.
     */
    private static final Pattern BLOCKQUOTE = Pattern.compile("(?is)<blockquote[^>]*>(.*?)</blockquote>");

    /** The body text block as the HTML a text row shows (the page position is not used for text). */
    public static String toSpanned(String html, Context context, int position) {
        return prepareHtml(html);
    }
}
