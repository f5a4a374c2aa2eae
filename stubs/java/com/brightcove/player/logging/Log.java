/* Stand-in for the Brightcove player SDK: its logger (to android.util.Log). */
package com.brightcove.player.logging;

public final class Log {
    private Log() {}

    public static void e(String tag, String message, Throwable throwable, Object... args) {
        android.util.Log.e(tag, args.length == 0 ? message : String.format(message, args), throwable);
    }
}
