package breadcrumbs;

import rh.CrashLogger;

/**
 * Fallback handler that never registers the listener and only logs a message.
 */
public class LoggingBreadcrumbHandler implements BreadcrumbHandler {
    /**
     * Registration is not supported here; only a message is logged.
     */
    @Override
    public void accept(BreadcrumbListener breadcrumb) {
        CrashLogger.getLogger().log("Could not register handler for breadcrumbs events.");
    }
}
