package com.sylavel.api.content.model.id5

import com.google.gson.annotations.SerializedName

/**
 * The ID5 answer: when it was made and the signature the next request sends back.
 */
data class Id5Response(
    @SerializedName("created_at")
    val createdAt: String?,
    val signature: String?
)
