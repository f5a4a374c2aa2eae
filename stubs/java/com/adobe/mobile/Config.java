/* Stand-in for the Adobe Mobile SDK v4 (no registry serves it): holds the application context and the activity whose lifecycle is being collected. */
package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;

public final class Config {
    private static Context context;
    private static Activity lifecycleActivity;

    private Config() {}

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void collectLifecycleData(Activity activity) {
        // Only the activity is kept here, with no lifecycle metrics sent, unlike the SDK.
        lifecycleActivity = activity;
    }

    public static void pauseCollectingLifecycleData() {
        lifecycleActivity = null;
    }
}
