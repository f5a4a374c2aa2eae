package com.sylavel.android_analytics

import android.content.Context

/**
 * The brand, site and application context that analytics calls without their own (the
 * `...FromData` ones) report under; the application sets them at start.
 */
object AnalyticsSettings {
    /**
     * Only init changes these values.
     */
    var context: Context? = null
        private set
    var brand: String? = null
        private set
    var site: String? = null
        private set

    fun init(context: Context, brand: String?, site: String?) {
        // Keeps the application context, so this static reference never holds an activity.
        this.context = context.applicationContext
        this.brand = brand
        this.site = site
    }
}
