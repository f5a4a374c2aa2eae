package com.sylavel.commonapi.model.gifting

import zi.c_2

/**
 * nextCycleExpiry is the only nullable field; the others must be present.
 */
data class GiftDetailsResponse(
    @c_2("pathWithToken")
    val pathWithToken: String,
    @c_2("remainingAllowance")
    val remainingAllowance: Int,
    @c_2("token")
    val token: String,
    @c_2("nextCycleExpiry")
    val nextCycleExpiry: String?,
)
