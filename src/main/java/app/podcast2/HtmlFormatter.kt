package app.podcast2

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns the HTML of feed titles and descriptions into display text.
 */
object HtmlFormatter {

    /** The title as plain text (tags and entities resolved); null gives "". */
    @JvmStatic
    fun formatTitle(title: String?): String =
        HtmlCompat.fromHtml(title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    /** The description as styled text, with paragraph spacing kept compact. */
    @JvmStatic
    fun formatDescription(description: String): CharSequence =
        HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)

    /** The HTML as styled text (the podcast index rows bind titles and descriptions through it). */
    @JvmStatic
    fun fromHtml(html: String?): Spanned =
        HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
