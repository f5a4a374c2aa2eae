/*
 * Wraps a parsed list of authors, which stays null when absent.
 */
package com.sylavel.api.config.model.authors

data class Authors(
    val authors : List<Author>? = null,
)
