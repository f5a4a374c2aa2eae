package com.news.receipt.model

/**
 * Token from the receipt service's token endpoint; generate_time is stamped locally when it
 * arrives.
 */
data class MosaicToken(
    val access_token: String?,
    val expires_in: Long?,
    val token_type: String?,
    var generate_time: Long? = null
)
