package com.news.receipt.model

/**
 * Response body of a recorded receipt; the outcome is read from attributes.payload.status.
 */
data class AddReceiptResponse(
    val attributes: Attributes,
    val id: String,
    val type: String
) {
    data class Attributes(
        val payload: Payload
    ) {
        /**
         * The only field this reply keeps from its payload is status.
         */
        data class Payload(
            val status: String
        )
    }
}
