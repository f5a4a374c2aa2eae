/*
 * Loads the bundled notification item list from a raw JSON resource and uses it to decide whether
 * any item changed after a given version.
 */
package com.sylavel.handset.notification

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.smedia.newspaper.ncntnews.R

class LocalConfig {
    companion object {

        @JvmStatic
        fun getNotificationItems(context: Context): List<NotificationItem> {
            val inputStream = context.resources.openRawResource(R.raw.notification_items)
            val json = inputStream.bufferedReader().use { it.readText() }
            // The TypeToken keeps the generic element type, so Gson builds NotificationItem
            // objects rather than untyped maps.
            val listType = object : TypeToken<List<NotificationItem>>() {}.type
            return Gson().fromJson(json, listType)
        }

        @JvmStatic
        fun notificationNeedsMigration(context: Context, previousVersion: Int): Boolean {
            return getNotificationItems(context).any {
                it.updatedVersion > previousVersion
            }
        }
    }
}
