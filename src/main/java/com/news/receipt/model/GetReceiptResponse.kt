package com.news.receipt.model

/**
 * Response body of a receipt looked up by its store order id.
 */
data class GetReceiptResponse(
    val attributes: Attributes,
    val id: String,
    val type: String
) {
    data class Attributes(
        val payload: Payload
    ) {
        /**
         * Holds just the receipt's status, found under attributes.payload.
         */
        data class Payload(
            val status: String
        )
    }
}
