/*
 * Lazily reads the small and large notification icon resource ids from a named data store
 * collection and keeps each one in a volatile field once it is found.
 */
package app.notification

import com.adobe.marketing.mobile.services.ServiceProvider

/**
 * Notification icon resource ids read from the stored app state and cached once found.
 */
object NotificationIcons {

    @Volatile
    private var cachedSmallIconId = -1

    @Volatile
    private var cachedLargeIconId = -1

    val smallIconId: Int get() {
        // -1 means unknown, and a missing key or collection leaves it at -1, so each later read
        // queries the store again.
        if (cachedSmallIconId == -1) {
            val appState = ServiceProvider.getInstance().dataStoreService.getNamedCollection("ADOBE_MOBILE_APP_STATE")
            if (appState != null) {
                cachedSmallIconId = appState.getInt("SMALL_ICON_RESOURCE_ID", -1)
            }
        }
        return cachedSmallIconId
    }

    val largeIconId: Int get() {
        if (cachedLargeIconId == -1) {
            val appState = ServiceProvider.getInstance().dataStoreService.getNamedCollection("ADOBE_MOBILE_APP_STATE")
            if (appState != null) {
                cachedLargeIconId = appState.getInt("LARGE_ICON_RESOURCE_ID", -1)
            }
        }
        return cachedLargeIconId
    }
}
