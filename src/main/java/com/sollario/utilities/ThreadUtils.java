package com.sollario.utilities;

import android.os.Looper;

public class ThreadUtils {

    /**
     * Throws when called on the main thread: the callers do disk or network work.
     */
    public static void checkForUiThread() {
        // A thread without a looper has a null looper, which passes the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("This work must not run on the UI thread");
        }
    }
}
