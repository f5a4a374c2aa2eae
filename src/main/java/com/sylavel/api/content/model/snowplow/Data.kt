package com.sylavel.api.content.model.snowplow

import zi.ConfigKey

/**
 * Event timestamp and type are plain strings, with no parsing or validation here.
 */
data class Data(
    @ConfigKey("event_id")
    val eventId: String,
    @ConfigKey("event_time")
    val eventTime: String,
    @ConfigKey("event_type")
    val eventType: String,
    @ConfigKey("source")
    val source: String
)
