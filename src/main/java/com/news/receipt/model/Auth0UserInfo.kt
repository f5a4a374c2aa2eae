package com.news.receipt.model

/**
 * A customer found on the commerce service by email.
 */
data class Auth0UserInfo(
    val username: String?,
    val email: String?
)
