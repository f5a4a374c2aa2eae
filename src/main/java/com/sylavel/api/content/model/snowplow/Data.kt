/*
 * Event metadata nested in SnowplowRequest; Gson writes each property under the snake_case key its
 * annotation names.
 */
package com.sylavel.api.content.model.snowplow

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("event_id")
    val eventId: String,
    @SerializedName("event_time")
    val eventTime: String,
    @SerializedName("event_type")
    val eventType: String,
    @SerializedName("source")
    val source: String
)
