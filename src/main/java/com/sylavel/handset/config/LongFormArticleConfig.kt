/*
 * Gson-mapped long-form article settings: an enable flag with constructor default false, and
 * linked keywords.
 */
package com.sylavel.handset.config

import com.google.gson.annotations.SerializedName

data class LongFormArticleConfig(
    @SerializedName("isEnabled") val isEnabled: Boolean = false,
    @SerializedName("linked_keywords") val linkedKeywords: ArrayList<String>,
)
