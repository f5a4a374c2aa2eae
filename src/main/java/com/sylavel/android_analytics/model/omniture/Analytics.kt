package com.sylavel.android_analytics.model.omniture

/**
 * The "analytics" section of the mobile config; nothing reads its keys, so none are mapped.
 */
class Analytics
