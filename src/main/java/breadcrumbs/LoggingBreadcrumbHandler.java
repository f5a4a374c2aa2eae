package breadcrumbs;

import com.google.firebase.crashlytics.internal.Logger;

/**
 * Fallback handler that never registers the listener and only logs a message.
 */
public class LoggingBreadcrumbHandler implements BreadcrumbHandler {
    /**
     * Registration is not supported here; only a message is logged.
     */
    @Override
    public void accept(BreadcrumbListener breadcrumb) {
        Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }
}
