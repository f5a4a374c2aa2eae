package com.sylavel.android_analytics;

import android.os.SystemClock;

/** Notes when the user last touched the content, for the engagement (active time) reports. */
public final class InteractionTracker {
    private static volatile long lastInteractionMs;

    private InteractionTracker() {}

    public static void onUserInteraction() {
        // Time since boot, unaffected by wall-clock changes. The field is volatile, so other
        // threads see the latest value.
        lastInteractionMs = SystemClock.elapsedRealtime();
    }
}
