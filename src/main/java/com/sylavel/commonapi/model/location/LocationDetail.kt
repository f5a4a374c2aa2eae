/*
 * Ties a postcode, region and suburb to their list of sections.
 */
package com.sylavel.commonapi.model.location

data class LocationDetail(
    val postcode: String,
    val region: String,
    val sections: List<LocationSection>,
    val suburb: String
)
