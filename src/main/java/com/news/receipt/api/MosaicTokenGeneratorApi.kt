/*
 * Declares the OAuth2 token call, sent as a form post.
 */
package com.news.receipt.api

import com.news.receipt.model.MosaicToken

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface MosaicTokenGeneratorApi {
    /**
     * The body goes out as a raw string, so the caller must build and encode the form fields.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("oauth2/token")
    suspend fun generateToken(@Body body: String, @Header("Authorization") auth: String): MosaicToken
}
