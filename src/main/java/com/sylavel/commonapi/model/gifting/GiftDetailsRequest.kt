package com.sylavel.commonapi.model.gifting

import com.google.gson.annotations.SerializedName

/**
 * Each field is serialised under the name given in its SerializedName annotation.
 */
data class GiftDetailsRequest(
    @SerializedName("path")
    val path: String,
    @SerializedName("site")
    val site: String,
    @SerializedName("token")
    val token: String,
)
