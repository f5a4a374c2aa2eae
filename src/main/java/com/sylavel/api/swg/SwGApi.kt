/*
 * Retrofit call that passes the publication id in the path and the access token as a query.
 */
package com.sylavel.api.swg

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SwGApi {
    @GET("/v1/publications/{PUBLICATION_ID}/entitlements")
    suspend fun checkSwGEntitlement(@Path("PUBLICATION_ID") publicationId: String,@Query("access_token") accessToken: String): SwGEntitleResponse
}
