/*
 * Describes one section by its caption, domain, id and route strings.
 */
package com.sylavel.commonapi.model.location

data class LocationSection(
    val caption: String,
    val domain: String,
    val id: String,
    val route: String
)
