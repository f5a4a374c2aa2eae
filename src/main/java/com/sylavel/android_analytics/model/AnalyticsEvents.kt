package com.sylavel.android_analytics.model

/**
 * An analytics event posted on the EventBus: a page/action key with the section, article and
 * extra values it is reported with (AdobeAnalyticsReporter tracks it).
 */
class AnalyticsEvents @JvmOverloads constructor(
    val eventKey: String,
    val analyticsSection: AnalyticsSection? = null,
    val analyticsArticle: AnalyticsArticle? = null,
    val additionalData: Map<String, Any>? = null
)
