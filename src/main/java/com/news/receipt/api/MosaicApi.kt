/*
 * Retrofit calls that read, add and update a receipt at one receiptmonitor path, told apart only
 * by HTTP method. Each call carries the two request-identifier headers, and every request and
 * response body is wrapped in MosaicBaseData.
 */
package com.news.receipt.api

import com.news.receipt.model.AddReceiptRequest
import com.news.receipt.model.AddReceiptResponse
import com.news.receipt.model.GetReceiptResponse
import com.news.receipt.model.MosaicBaseData
import com.news.receipt.model.UpdateReceiptRequest
import com.news.receipt.model.UpdateReceiptResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface MosaicApi {
    /**
     * The receipt is found by orgTransactionId, sent as a query parameter rather than a path
     * segment.
     */
    @GET("receiptmonitor/api/receipt")
    suspend fun getReceipt(
        @Query("orgTransactionId") orgTransactionId: String,
        @Header("Source-Application-Request-Identifier") sourceRequestId: String,
        @Header("Origin-Application-Request-Identifier") originRequestId: String
    ): MosaicBaseData<GetReceiptResponse>

    /**
     * POST creates a receipt and the PUT below updates one; callers must wrap the payload in
     * MosaicBaseData before calling either.
     */
    @POST("receiptmonitor/api/receipt")
    suspend fun addReceipt(
        @Body body: MosaicBaseData<AddReceiptRequest>,
        @Header("Source-Application-Request-Identifier") sourceRequestId: String,
        @Header("Origin-Application-Request-Identifier") originRequestId: String
    ): MosaicBaseData<AddReceiptResponse>

    @PUT("receiptmonitor/api/receipt")
    suspend fun updateReceipt(
        @Body body: MosaicBaseData<UpdateReceiptRequest>,
        @Header("Source-Application-Request-Identifier") sourceRequestId: String,
        @Header("Origin-Application-Request-Identifier") originRequestId: String
    ): MosaicBaseData<UpdateReceiptResponse>
}
