/*
 * Response body with the request's nesting, carrying a status string under attributes and payload
 * instead.
 */
package com.news.receipt.model

data class UpdateReceiptResponse(
    val attributes: Attributes,
    val id: String,
    val type: String
){
    data class Attributes(
        val payload: Payload
    ){
        data class Payload(
            val status: String
        )
    }
}
