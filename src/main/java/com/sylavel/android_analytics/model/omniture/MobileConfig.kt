/*
 * Top-level configuration nesting the section classes plus a modification stamp and message list;
 * all fields nullable.
 */
package com.sylavel.android_analytics.model.omniture

data class MobileConfig(
    var acquisition: Acquisition?,
    var analytics: Analytics?,
    var audienceManager: AudienceManager?,
    var lastModified: String?,
    var messages: List<Any?>?,
    var remotes: Remotes?,
    var target: Target?
)
