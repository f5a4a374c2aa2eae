/*
 * Gson model for a button's title and intent strings, both nullable.
 */
package com.sylavel.commonapi.model.whatsnew

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

data class Button(
    @SerializedName("title")
    @Keep val title: String?,
    @SerializedName("intent")
    @Keep val intent: String?
)
