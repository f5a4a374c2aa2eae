/*
 * Models a user's location and onboarding settings; GRAPHQL_STRUCT selects these fields without
 * any facets.
 */
package com.news.c3po.models

data class UserSettings(
    val createdDate: String,
    val id: String,
    var postcode: String,
    var suburb: String,
    val updatedDate: String,
    var onboarded: Boolean
) {
    companion object {
        const val GRAPHQL_STRUCT = "{\nid\npostcode\nsuburb\nonboarded\nupdatedDate\ncreatedDate\n}\n"
    }
}
