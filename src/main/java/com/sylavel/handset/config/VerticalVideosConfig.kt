package com.sylavel.handset.config

import androidx.annotation.Keep
import zi.c_2

/**
 * Keep retains field names; both fields default when keys are absent.
 */
@Keep
data class VerticalVideosConfig(
    @c_2("should_excluded") val shouldExcluded: Boolean = false,
    @c_2("collection_id") val collectionId: List<String>? = null
)
