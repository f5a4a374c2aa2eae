package com.news.receipt.model

/**
 * Request body that records a store receipt; the receipt is nested under attributes.payload.
 */
data class AddReceiptRequest(
    val attributes: Attributes,
    val type: String
) {
    data class Attributes(
        val payload: Payload
    ) {
        /**
         * This is the innermost level of the attributes.payload path that the service reads.
         */
        data class Payload(
            val productId: String,
            val isSubscription: Boolean,
            val purchaseToken: String,
            val storeName: String
        )
    }
}
