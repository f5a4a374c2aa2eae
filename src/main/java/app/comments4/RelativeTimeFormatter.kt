/*
 * Turns a date string into a short "time ago" label. formatRelativeDate parses the string with the
 * caller's format, takes the milliseconds elapsed until now, and formatElapsed reports the largest
 * whole unit among days, hours, minutes and seconds.
 */
package app.comments4

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object RelativeTimeFormatter {
    private fun millisecondsSince(since: Date, now: Date): Long {
        val cal = Calendar.getInstance()
        cal.time = since
        val sinceMillis = cal.timeInMillis
        return now.time - sinceMillis
    }

    /**
     * Integer division truncates: 90,000,000 ms gives "1d ago" and 5,400,000 ms gives "1h ago". A
     * future date gives a negative value that falls through to seconds, so -5,000 ms gives "-5s
     * ago".
     */
    private fun formatElapsed(millis: Long): String {
        val days = millis / 86_400_000
        return when {
            days > 0 -> "$days" + "d ago"
            else -> {
                val hours = millis / 3_600_000
                when {
                    hours > 0 -> "$hours" + "h ago"
                    else -> {
                        val mins = millis / 60_000
                        when {
                            mins > 0 -> "$mins" + "m ago"
                            else -> {
                                val secs = millis / 1_000
                                "$secs" + "s ago"
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * SimpleDateFormat.parse throws ParseException on unparseable input, and the exception reaches
     * the caller.
     */
    fun formatRelativeDate(inputDate: String, sdf: SimpleDateFormat): String =
        formatElapsed(millisecondsSince(sdf.parse(inputDate), Date()))
}
