/*
 * Carries the gifting reply, with each field read by Gson under its annotated name.
 * nextCycleExpiry is the only field that may be null, and it stays a string.
 */
package com.sylavel.commonapi.model.gifting

import com.google.gson.annotations.SerializedName

data class GiftDetailsResponse(
    @SerializedName("pathWithToken")
    val pathWithToken: String,
    @SerializedName("remainingAllowance")
    val remainingAllowance: Int,
    @SerializedName("token")
    val token: String,
    @SerializedName("nextCycleExpiry")
    val nextCycleExpiry: String?,
)
