/*
 * Models a user's preferences and followed facets, with a GraphQL selection that nests Facet's
 * fields.
 */
package com.news.c3po.models

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class UserPreference(
    val createdDate: String,
    val facets: MutableSet<Facet>,
    val id: String,
    var postcode: String?,
    var suburb: String?,
    val updatedDate: String,
    var onboarded: Boolean
) {
    companion object {
        const val GRAPHQL_STRUCT =
            "{\nid\npostcode\nsuburb\nonboarded\nupdatedDate\ncreatedDate\nfacets\n${Facet.GRAPHQL_STRUCT}}\n"
    }

    suspend fun newFacetOrder(): Int = withContext(Dispatchers.Default) {

        // Highest order plus one, e.g. orders 0, 3, 1 give 4; empty gives 0.
        if (facets.isNotEmpty()) { facets.sortedBy { it.order }[facets.size - 1].order + 1 } else 0
    }
}
