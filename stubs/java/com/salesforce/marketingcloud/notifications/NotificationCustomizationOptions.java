/* Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): how the app builds the notification of a push message. */
package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCustomizationOptions {
    public interface NotificationLaunchIntentProvider {
        PendingIntent getNotificationPendingIntent(Context context, NotificationMessage message);
    }

    public interface NotificationChannelIdProvider {
        String getNotificationChannelId(Context context, NotificationMessage message);
    }

    public final int smallIconResId;
    public final NotificationLaunchIntentProvider launchIntentProvider;
    public final NotificationChannelIdProvider channelIdProvider;

    private NotificationCustomizationOptions(int icon, NotificationLaunchIntentProvider l, NotificationChannelIdProvider c) {
        smallIconResId = icon; launchIntentProvider = l; channelIdProvider = c;
    }

    public static NotificationCustomizationOptions create(int smallIconResId, NotificationLaunchIntentProvider launchIntentProvider,
            NotificationChannelIdProvider channelIdProvider) {
        return new NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelIdProvider);
    }
}
