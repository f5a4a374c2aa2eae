package com.sylavel.api.content.model.snowplow

import zi.ConfigKey

/**
 * Only the consent flag is carried. It is sent under the key given in the annotation.
 */
data class Consent(
    @ConfigKey("opt_in")
    val optIn: Boolean
)
