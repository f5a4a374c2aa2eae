/*
 * One what's-new entry with a title, description, image and optional Button; any field missing
 * from the JSON stays null.
 */
package com.sylavel.commonapi.model.whatsnew

import com.google.gson.annotations.SerializedName

data class WhatsNewResponseList(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("button")
    val button: Button?
)
