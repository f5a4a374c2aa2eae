package logging;

import android.util.Log;

/**
 * The app's logging facade over android.util.Log: static one-line calls under the app's tag, or a
 * {@link Tagged} logger for one tag.
 */
public final class Logger {
    /**
     * Tag for the static calls only; Tagged loggers use their own tag.
     */
    private static final String TAG = "NcntNews";

    private Logger() {
    }

    /** A logger that writes under the given tag. */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    /** A logger tagged with the class's simple name. */
    public static Tagged forClass(Class<?> type) {
        // An anonymous class has an empty simple name.
        return new Tagged(type.getSimpleName());
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void logw(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            Log.d(tag, message);
        }

        public void info(String message) {
            Log.i(tag, message);
        }

        /** The message is a String.format pattern for the given arguments. */
        public void warn(String format, Object... args) {
            // With no arguments the text is logged as it is, so a lone "%" cannot make
            // String.format throw.
            Log.w(tag, args.length == 0 ? format : String.format(format, args));
        }

        public void error(Throwable throwable, String message) {
            Log.e(tag, message, throwable);
        }
    }
}
