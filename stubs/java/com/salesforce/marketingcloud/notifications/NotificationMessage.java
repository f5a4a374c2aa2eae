/* Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): one received push message. */
package com.salesforce.marketingcloud.notifications;

import java.util.Collections;
import java.util.Map;

public final class NotificationMessage {
    private final String title;
    private final String alert;
    private final Map<String, String> customKeys;

    public NotificationMessage(String title, String alert, Map<String, String> customKeys) {
        this.title = title;
        this.alert = alert;
        this.customKeys = Collections.unmodifiableMap(customKeys);
    }

    public String title() { return title; }

    public String alert() { return alert; }

    public Map<String, String> customKeys() { return customKeys; }
}
