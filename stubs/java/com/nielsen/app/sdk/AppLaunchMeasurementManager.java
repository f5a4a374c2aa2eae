/*
 * Stand-in for the Nielsen App SDK (no registry serves it): tells the measurement whether the app
 * is in the foreground.
 */
package com.nielsen.app.sdk;

import android.content.Context;

public final class AppLaunchMeasurementManager {
    private static boolean foreground;

    private AppLaunchMeasurementManager() {}

    public static void appInForeground(Context context) {
        foreground = true;
    }

    public static void appInBackground(Context context) {
        foreground = false;
    }
}
