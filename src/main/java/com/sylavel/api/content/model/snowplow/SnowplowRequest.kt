package com.sylavel.api.content.model.snowplow

import zi.ConfigKey

/**
 * All four parts are required, and the schema is passed through as a string.
 */
data class SnowplowRequest(
    @ConfigKey("consent")
    val consent: Consent,
    @ConfigKey("data")
    val data: Data,
    @ConfigKey("profile_identifiers")
    val profileIdentifiers: ProfileIdentifiers,
    @ConfigKey("schema")
    val schema: String
)
