/*
 * Holds an optional postcode and suburb, both null unless given.
 */
package com.sylavel.commonapi.model.location

data class Location(
    val postcode: String? = null,
    val suburb: String? = null
)
