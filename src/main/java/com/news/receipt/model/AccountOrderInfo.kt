package com.news.receipt.model

/**
 * Reply of the commerce service to an account order update; error replies carry the same shape.
 */
data class AccountOrderInfo(
    val code: String?,
    val message: String?
)
