/* Stand-in for the Adobe Mobile SDK v4 (no registry serves it): holds the application context. */
package com.adobe.mobile;

import android.content.Context;

public final class Config {
    private static Context context;

    private Config() {}

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
