package com.sylavel.commonapi.model.gifting

import zi.c_2

/**
 * Each field is serialised under the name given in its c_2 annotation.
 */
data class GiftDetailsRequest(
    @c_2("path")
    val path: String,
    @c_2("site")
    val site: String,
    @c_2("token")
    val token: String,
)
