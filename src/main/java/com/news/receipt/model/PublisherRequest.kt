package com.news.receipt.model

/**
 * Body of the commerce service's customer update: the store subscription and the orders it
 * grants on the publisher's sites.
 */
data class PublisherRequest(
    val googleSubscription: GoogleSubscription,
    val intendedOrders: List<IntendedOrder>
) {
    /**
     * One intended order per site, identified by siteId.
     */
    data class IntendedOrder(
        val active: Boolean,
        val siteId: String
    )

    /**
     * purchaseState is the store's integer purchase state; the customer fields may be null.
     */
    data class GoogleSubscription(
        val autoRenewing: Boolean,
        val firstName: String?,
        val orderId: String?,
        val appId: String,
        val company: String?,
        val phone: String?,
        val sku: String,
        val productIds: List<String>,
        val purchaseState: Int,
        val purchaseToken: String,
        val purchaseTime: Long
    )
}
