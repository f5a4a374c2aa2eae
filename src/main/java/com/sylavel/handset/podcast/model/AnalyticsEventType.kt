/*
 * Separates page-view analytics events from generic events.
 */
package com.sylavel.handset.podcast.model

enum class AnalyticsEventType {
    PAGE_VIEW,
    EVENT
}
