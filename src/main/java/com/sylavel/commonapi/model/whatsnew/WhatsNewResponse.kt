package com.sylavel.commonapi.model.whatsnew

import serialization.ConfigKey

/**
 * Null when the whats_new key is absent; callers must handle that.
 */
data class WhatsNewResponse(
    @ConfigKey("whats_new")
    val whatsNew: List<WhatsNewResponseList>?,
)
