/*
 * Top-level body SnowplowService posts: consent, event data and profile identifiers plus a schema
 * string, each under its annotated key.
 */
package com.sylavel.api.content.model.snowplow

import com.google.gson.annotations.SerializedName

data class SnowplowRequest(
    @SerializedName("consent")
    val consent: Consent,
    @SerializedName("data")
    val data: Data,
    @SerializedName("profile_identifiers")
    val profileIdentifiers: ProfileIdentifiers,
    @SerializedName("schema")
    val schema: String
)
