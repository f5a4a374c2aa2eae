package com.sylavel.commonapi.model.whatsnew

import serialization.ConfigKey

/**
 * One entry under whats_new; every field, including button, may be null.
 */
data class WhatsNewResponseList(
    @ConfigKey("title")
    val title: String?,
    @ConfigKey("description")
    val description: String?,
    @ConfigKey("image")
    val image: String?,
    @ConfigKey("button")
    val button: Button?
)
