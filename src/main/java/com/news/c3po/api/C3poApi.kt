package com.news.c3po.api

import com.news.c3po.api.model.C3poResponseWrap
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit interface; the suspend functions must be called from a coroutine.
 */
interface C3poApi {

    /**
     * @param apiKey the X-Api-Key in http-header
     * @param pcProduct the x-pc-product in http-header
     * @param requestBody the graphql query to send
     * @return the wrapped response
     */
    @Headers("Content-Type: application/json")
    @POST("graphql")
    suspend fun originGraphql(
        @Header("x-api-key") apiKey: String,
        @Header("x-pc-product") pcProduct: String?,
        @Body requestBody: String
    ): C3poResponseWrap
    
    /**
     * These fixed headers, including the cookie and source, are sent on every preferences request
     * along with the caller's Authorization value.
     */
    @Headers("Content-Type: application/json", "Cookie: nk=true; n_regis=true", "source: com.example.mobileapps")
    @POST("services/preferences")
    suspend fun akamaiPreferences(
        @Header("Authorization") auth: String,
        @Header("x-pc-product") pcProduct: String?,
        @Body requestBody: String
    ): C3poResponseWrap
}
