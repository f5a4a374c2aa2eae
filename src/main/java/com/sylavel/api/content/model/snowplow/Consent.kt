/*
 * Gson model holding the opt-in consent flag nested in SnowplowRequest.
 */
package com.sylavel.api.content.model.snowplow

import com.google.gson.annotations.SerializedName

data class Consent(
    @SerializedName("opt_in")
    val optIn: Boolean
)
