package com.news.receipt.model

/**
 * Token from the login service; generate_time is stamped locally when it arrives.
 */
data class Auth0Token(
    val access_token: String?,
    val expires_in: Long?,
    val token_type: String?,
    var generate_time: Long? = null
)
