package app.article.render;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Formats the story dates of content (ISO-8601 text in UTC, e.g. 2024-05-01T10:15:30Z or with
 * fractional seconds or an offset) for display, and durations and today's date.
 */
public final class DateFormatter {
    /**
     * Longer patterns are tried first. parse stops reading where a pattern ends, so a shorter one
     * would drop the fraction or the offset.
     */
    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"
    };

    private DateFormatter() {
    }

    /** The date in UTC when the text has no zone; null for empty or unreadable text. */
    static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // When a pattern is given, it is the only one tried.
        String[] patterns = pattern != null ? new String[]{pattern} : INPUT_PATTERNS;
        for (String p : patterns) {
            // A new SimpleDateFormat for every attempt, because one instance is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(p, Locale.US);
            // UTC applies only when the text carries no offset.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // Every Z becomes +00:00, so 2024-05-01T10:15:30Z reads as 10:15:30 UTC.
                return format.parse(text.replace("Z", "+00:00"));
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    private static String local(Date date, String pattern) {
        // Output uses the device's default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "d MMMM yyyy" of a content date; "" when it can't be read. */
    public static String format(String dateText) {
        Date date = parse(dateText, null);
        return date == null ? "" : local(date, "d MMMM yyyy");
    }

    /**
     * A content date in the given input pattern, as relative time ("5m ago", "3h ago") when
     * {@code relative} and under a day old, else as "d MMM yyyy"; "" when it can't be read.
     */
    public static String format(String dateText, String pattern, boolean relative) {
        Date date = parse(dateText, pattern);
        if (date == null) {
            return "";
        }
        // One day is 1440 minutes.
        return relative ? relativeOrDate(date, TimeUnit.DAYS.toMinutes(1)) : local(date, "d MMM yyyy");
    }

    /** "h:mm a, d MMMM yyyy", or relative time when {@code relative} and under a day old. */
    public static String formatDate(String dateText, boolean relative) {
        return formatDate(dateText, TimeUnit.DAYS.toMinutes(1), relative);
    }

    /** As {@link #formatDate(String, boolean)}, relative only for dates under maxMinutes old. */
    public static String formatDate(String dateText, long maxMinutes, boolean relative) {
        Date date = parse(dateText, null);
        if (date == null) {
            return "";
        }
        return relative ? relativeOrDate(date, maxMinutes) : local(date, "h:mm a, d MMMM yyyy");
    }

    public static String formatDateLong(String dateText) {
        Date date = parse(dateText, null);
        return date == null ? "" : local(date, "EEEE, d MMMM yyyy h:mm a");
    }

    public static String formatArticleDate(String dateText) {
        Date date = parse(dateText, null);
        return date == null ? "" : local(date, "d MMMM yyyy, h:mm a");
    }

    /** Whole seconds as m:ss (or h:mm:ss from an hour). */
    public static String formatDuration(int seconds) {
        // For example, 3725 gives 1:02:05 and 65 gives 1:05.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** Today as "EEEE d MMMM", e.g. Monday 6 May. */
    public static String getCurrentDate() {
        return local(new Date(), "EEEE d MMMM");
    }

    /** Today as "EEE d MMM". */
    public static String formatToday() {
        return local(new Date(), "EEE d MMM");
    }

    private static String relativeOrDate(Date date, long maxMinutes) {
        // Dates in the future (negative minutes) and dates maxMinutes old or more show the full
        // date and time.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - date.getTime());
        if (minutes < 0 || minutes >= maxMinutes) {
            return local(date, "h:mm a, d MMMM yyyy");
        }
        if (minutes < 1) {
            return "Just now";
        }
        // Hours round down: 59 minutes gives "59m ago" and 150 gives "2h ago".
        return minutes < 60 ? minutes + "m ago" : (minutes / 60) + "h ago";
    }
}
