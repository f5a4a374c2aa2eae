/*
 * Serializable related-coverage entry whose id, link, thumbnail and title are all non-null.
 */
package com.sylavel.api.content.model

import java.io.Serializable

data class MoreCoverage(
    val id: String,
    val link: String,
    val thumbnail: String,
    val title: String
) : Serializable
