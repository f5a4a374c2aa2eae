/*
 * Retrofit calls to the commerce service: one looks up a customer, the other updates a customer's
 * subscription and returns order information.
 */
package com.news.receipt.api

import com.news.receipt.model.AccountOrderInfo
import com.news.receipt.model.Auth0UserInfo
import com.news.receipt.model.PublisherRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Commerce api
 */
interface CommerceApi {

    /**
     * encoded = true makes Retrofit send the value unchanged, so the caller must escape it first.
     */
    @GET("identity/customers")
    suspend fun getUserInformation(
        @Query("e", encoded = true) encodedQuery: String
    ): Auth0UserInfo

    @PUT("customersapi/customers/{userId}")
    suspend fun updateSubscriptionStatus(
        @Path("userId") userId: String,
        @Query("customerId") customerId: String,
        @Body request: PublisherRequest
    ): AccountOrderInfo
}
