package app.comments4

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The format of the comment server's Date scalar (created_at, editableUntil): ISO 8601 in UTC with
 * milliseconds, e.g. 2024-05-01T09:30:00.000Z. A new instance each call, as SimpleDateFormat is
 * not thread-safe.
 */
object DateFormats {
    fun create(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            // Without UTC the default zone would apply while the literal Z still claims UTC.
            timeZone = TimeZone.getTimeZone("UTC")
        }
}
