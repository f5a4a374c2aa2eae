package com.news.receipt.utils

/**
 * Told the outcome of a purchase or an account connection.
 */
interface SubscriptionStatusListener {
    fun onSubscriptionResult(status: SubscriptionStatus)
}
