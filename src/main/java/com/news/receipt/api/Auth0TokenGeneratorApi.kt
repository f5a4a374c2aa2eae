package com.news.receipt.api

import com.news.receipt.model.Auth0Token

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Client-credentials token for the commerce API, from the login service.
 */
interface Auth0TokenGeneratorApi {
    /**
     * The body is a raw form string built by the caller.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("oauth/token")
    suspend fun generateToken(@Body body: String): Auth0Token
}
