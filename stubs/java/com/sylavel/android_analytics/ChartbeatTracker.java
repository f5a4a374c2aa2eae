/*
 * Stand-in for the Chartbeat tracker (no registry serves the Chartbeat SDK): remembers whether
 * tracking is on and for which domain.
 */
package com.sylavel.android_analytics;

import android.app.Application;

public final class ChartbeatTracker {
    private static boolean enabled;
    private static String domain;

    private ChartbeatTracker() {}

    public static void setEnabled(Application application, boolean on, String trackedDomain) {
        enabled = on;
        domain = trackedDomain;
    }
}
