/*
 * Retrofit interface sending one SnowplowRequest per suspending POST to the "." path, resolved
 * against the base URL, returning SnowPlowResponse.
 */
package com.sylavel.api.content.service

import com.sylavel.api.content.model.snowplow.SnowPlowResponse
import com.sylavel.api.content.model.snowplow.SnowplowRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface SnowplowService {
    @POST(".")
    suspend fun snowplowEvent(@Body request: SnowplowRequest): SnowPlowResponse
}
