/*
 * Retrofit interface that POSTs a GiftDetailsRequest as the JSON body to idp-gifting/info,
 * relative to the client's base URL, and suspends until the GiftDetailsResponse is decoded.
 */
package com.sylavel.commonapi.service

import com.sylavel.commonapi.model.gifting.GiftDetailsRequest
import com.sylavel.commonapi.model.gifting.GiftDetailsResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface GiftDetailsService {

    @Suppress("ktlint:standard:max-line-length")
    @POST("idp-gifting/info")
    suspend fun getGiftingDetails(
        @Body request: GiftDetailsRequest,
    ): GiftDetailsResponse
}
