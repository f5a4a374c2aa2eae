/* Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): geofence messaging switch. */
package com.salesforce.marketingcloud.messages;

public final class RegionMessageManager {
    private boolean geofenceMessaging;

    /**
     * Only clears a field in this stub, unlike the SDK, which also stops geofence monitoring.
     */
    public void disableGeofenceMessaging() {
        geofenceMessaging = false;
    }
}
