/* Stand-in for the DotMetrics analytics SDK (no registry serves it): its process-wide entry point. */
package dotmetrics.analytics;

import android.app.Application;

public final class DotmetricsProvider {
    private static Application application;

    private DotmetricsProvider() {}

    public static void initialize(Application app) {
        application = app;
    }
}
