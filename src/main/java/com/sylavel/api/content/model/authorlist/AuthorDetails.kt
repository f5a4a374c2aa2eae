/*
 * Author profile fields mapped from snake_case JSON keys such as about_me and capi_id.
 */
package com.sylavel.api.content.model.authorlist

import com.google.gson.annotations.SerializedName

data class AuthorDetails(
    @SerializedName("about_me")
    val aboutMe: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("photo")
    val photo: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("twitter")
    val twitter: String?,
    @SerializedName("capi_id")
    var id: String?
)
