/*
 * Top-level model whose whats_new array holds the list of update entries.
 */
package com.sylavel.commonapi.model.whatsnew

import com.google.gson.annotations.SerializedName

data class WhatsNewResponse(
    @SerializedName("whats_new")
    val whatsNew: List<WhatsNewResponseList>?,
)
