/*
 * Carries one analytics event's type, page, optional key-value data and background flag (default
 * false).
 */
package com.sylavel.handset.podcast.model

data class PodcastAnalyticsEvent(
        val type: AnalyticsEventType,
        val pageName: String,
        val keyValueData: Map<String, String>?,
        val background: Boolean = false,
)
