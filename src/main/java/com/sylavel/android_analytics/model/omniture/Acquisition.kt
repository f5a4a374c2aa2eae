package com.sylavel.android_analytics.model.omniture

/**
 * The "acquisition" section of the mobile config; nothing reads its keys, so none are mapped.
 */
class Acquisition
