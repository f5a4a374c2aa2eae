/*
 * Reply of SnowplowService.snowplowEvent, read from the JSON key trackerEventID, which may be
 * null.
 */
package com.sylavel.api.content.model.snowplow

data class SnowPlowResponse(
    val trackerEventID: String?,
)
