/* Stand-in for the DotMetrics analytics SDK (no registry serves it): its process-wide entry point. */
package dotmetrics.analytics;

import android.app.Application;

public final class DotmetricsProvider {
    private static Application application;

    private DotmetricsProvider() {}

    public static void initialize(Application app) {
        application = app;
    }

    /** The video measurement; each player screen attaches its player and releases it when done. */
    public static VideoAnalytics getVideoAnalytics() {
        return new VideoAnalytics();
    }
}
