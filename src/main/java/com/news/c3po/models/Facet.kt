package com.news.c3po.models

import com.google.gson.annotations.SerializedName

/**
 * A facet followed by the user. Equality and hashing use the normalised [facetId].
 */
class Facet constructor(
    val device: String,
    _facetId: String,
    val followedDate: String,
    val followedFacetUrl: String,
    val followedFromDomain: String,
    val id: String,
    val layoutId: String?,
    val name: String,
    @SerializedName("order") private val _order: Int?,
    val type: String
) {
    // Strips a trailing slash from the facetId
    val facetId: String
        get() = if (rawFacetId.endsWith('/')) rawFacetId.removeSuffix("/") else rawFacetId
    /**
     * Gson fills this from the serialized "facetId" field.
     */
    @SerializedName("facetId") private var rawFacetId: String = _facetId

    /**
     * Facets whose ids differ only by a trailing slash are equal, e.g. "x/" and "x".
     */
    override fun equals(other: Any?): Boolean {
        return (other is Facet && facetId == other.facetId)
                || super.equals(other)
    }

    /**
     * Hashes the normalised id so that hashing agrees with equals.
     */
    override fun hashCode(): Int {
        return facetId.hashCode()
    }

    val order: Int // order is used to sort facets.
        get() = _order ?: 0 // facets without an order default to 0.

    companion object {
        /**
         * GraphQL selection set whose field names must match the deserialised fields.
         */
        const val GRAPHQL_STRUCT =
            "{\nid\nfacetId\ndevice\nfollowedDate\nfollowedFacetUrl\nfollowedFromDomain\nlayoutId\nname\norder\ntype\n}\n"
    }
}
