/* Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): the push module's settings. */
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public final class MarketingCloudConfig {
    public final String applicationId, accessToken, senderId, serverUrl, mid;
    public final boolean analyticsEnabled, proximityEnabled, geofencingEnabled, delayRegistrationUntilContactKeyIsSet;
    public final NotificationCustomizationOptions notificationOptions;

    private MarketingCloudConfig(Builder b) {
        applicationId = b.applicationId; accessToken = b.accessToken; senderId = b.senderId;
        serverUrl = b.serverUrl; mid = b.mid; analyticsEnabled = b.analyticsEnabled;
        proximityEnabled = b.proximityEnabled; geofencingEnabled = b.geofencingEnabled;
        delayRegistrationUntilContactKeyIsSet = b.delayRegistration; notificationOptions = b.notificationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String applicationId, accessToken, senderId, serverUrl, mid;
        private boolean analyticsEnabled, proximityEnabled, geofencingEnabled, delayRegistration;
        private NotificationCustomizationOptions notificationOptions;

        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setAccessToken(String v) { accessToken = v; return this; }
        public Builder setSenderId(String v) { senderId = v; return this; }
        public Builder setMarketingCloudServerUrl(String v) { serverUrl = v; return this; }
        public Builder setMid(String v) { mid = v; return this; }
        public Builder setAnalyticsEnabled(boolean v) { analyticsEnabled = v; return this; }
        public Builder setProximityEnabled(boolean v) { proximityEnabled = v; return this; }
        public Builder setGeofencingEnabled(boolean v) { geofencingEnabled = v; return this; }
        public Builder setDelayRegistrationUntilContactKeyIsSet(boolean v) { delayRegistration = v; return this; }
        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions v) { notificationOptions = v; return this; }

        /**
         * Ignores the context and checks no setting, so a config lacking an application id or
         * access token still builds, whereas the SDK's builder throws when a required setting is
         * missing.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
