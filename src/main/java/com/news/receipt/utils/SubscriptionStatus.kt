/*
 * Enumerates four subscription and account-connection states, with no attached data.
 */
package com.news.receipt.utils

enum class SubscriptionStatus {
    SUBSCRIBED_CONNECTED, SUBSCRIBED_NOT_CONNECTED, NOT_SUBSCRIBED, DOUBLE_CONNECT
}
