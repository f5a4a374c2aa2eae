/*
 * Groups a forwarding flag, server and timeout; each may be null.
 */
package com.sylavel.android_analytics.model.omniture

data class AudienceManager(
    var analyticsForwardingEnabled: Boolean?,
    var server: String?,
    var timeout: Int?
)
