/*
 * Retrofit interface that suspends while posting an Id5Request to the relative path ".", resolved
 * against the configured base URL.
 */
package com.sylavel.api.content.service

import com.sylavel.api.content.model.id5.Id5Request
import com.sylavel.api.content.model.id5.Id5Response
import retrofit2.http.Body
import retrofit2.http.POST

interface Id5Service {
    @POST(".")
    suspend fun getId5Details(@Body request: Id5Request): Id5Response
}
