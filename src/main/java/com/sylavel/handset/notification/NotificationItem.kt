/*
 * Holds one notification entry as parsed from the bundled JSON list.
 */
package com.sylavel.handset.notification

data class NotificationItem(
    val name: String,
    val key: String,
    val group: Int = 1,
    val updatedVersion: Int = -1,
    val hide: Boolean = false
)
