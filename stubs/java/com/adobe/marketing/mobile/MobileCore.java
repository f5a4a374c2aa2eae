/*
 * Stand-in for the Adobe Experience Platform Mobile SDK core (no registry serves it): keeps the
 * application and the registered extensions, and whether a lifecycle session is running.
 */
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobileCore {
    private static Application application;
    private static final List<Class<? extends Extension>> extensions = new ArrayList<>();
    private static boolean lifecycleRunning;

    private MobileCore() {}

    public static void setApplication(Application app) {
        application = app;
        com.adobe.marketing.mobile.services.ServiceProvider.getInstance().setContext(app);
    }

    public static void registerExtensions(List<Class<? extends Extension>> toRegister, AdobeCallback<?> completion) {
        for (Class<? extends Extension> extension : toRegister) {
            if (!extensions.contains(extension)) {
                extensions.add(extension);
            }
        }
        if (completion != null) {
            completion.call(null);
        }
    }

    /**
     * This stub ignores the context data. The Adobe SDK sends it with the lifecycle start event.
     */
    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
    }
}
