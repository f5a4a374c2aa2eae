package com.sylavel.api.content.model.id5

import com.google.gson.annotations.SerializedName

/**
 * The ID5 answer: when it was made, the reader's ID5 id and the signature the next request sends back.
 */
data class Id5Response(
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("original_uid")
    val originalUid: String?,
    val signature: String?
)
