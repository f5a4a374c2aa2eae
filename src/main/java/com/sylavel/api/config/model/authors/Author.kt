package com.sylavel.api.config.model.authors

import com.sylavel.api.config.model.Section
import json.ConfigKey

/**
 * about_me maps the config key to aboutMe; the other fields use their own names.
 */
data class Author(
    @field:ConfigKey("about_me")
    val aboutMe: String? = null,
    val email: String? = null,
    val name: String? = null,
    val photo: String? = null,
    val twitter: String? = null
): Section()
