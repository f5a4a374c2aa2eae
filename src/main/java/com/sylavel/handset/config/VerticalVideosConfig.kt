/*
 * Gson maps an exclusion flag, false by constructor default, and a nullable list of collection
 * ids.
 */
package com.sylavel.handset.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VerticalVideosConfig(
    @SerializedName("should_excluded") val shouldExcluded: Boolean = false,
    @SerializedName("collection_id") val collectionId: List<String>? = null
)
