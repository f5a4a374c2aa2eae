/* Stand-in for the Adobe Mobile SDK v4 analytics calls (no registry serves the SDK): logs each tracked action and state with its context data. */
package com.adobe.mobile;

import android.util.Log;

import java.util.Map;

public final class Analytics {
    private static final String TAG = "AdobeAnalytics";

    private Analytics() {}

    public static void trackAction(String action, Map<String, Object> contextData) {
        Log.d(TAG, "action " + action + " " + contextData);
    }

    public static void trackState(String state, Map<String, Object> contextData) {
        Log.d(TAG, "state " + state + " " + contextData);
    }
}
