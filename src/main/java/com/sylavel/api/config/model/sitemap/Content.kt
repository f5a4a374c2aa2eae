/*
 * Serializable pair of a content type and value, both nullable and null by default.
 */
package com.sylavel.api.config.model.sitemap

import java.io.Serializable

data class Content(
        val type: String? = null,
        val value: String? = null
): Serializable
