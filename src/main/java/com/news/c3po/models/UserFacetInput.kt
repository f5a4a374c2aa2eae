package com.news.c3po.models

/**
 * Represents a user facet input used to edit the user's followed facets.
 * device is optional and defaults to mobile.
 */
data class UserFacetInput(
    val facetId: String,
    val type: FacetType,
    val name: String,
    val followedFromDomain: String,
    val order: Int,
    var layoutId: String? = null,
    val device: String = DEVICE_TYPE_MOBILE,
    val followedFacetUrl: String? = null
) {
    companion object {
        const val DEVICE_TYPE_MOBILE = "mobile"
    }

    /**
     * GraphQL input-object literal with type as an unquoted enum. layoutId appears only when
     * non-null; device and followedFacetUrl are never written.
     */
    override fun toString(): String {
        return "{facetId: \"$facetId\", type: $type, name: \"$name\", followedFromDomain: \"$followedFromDomain\", order: $order" +
                if (layoutId != null) {
                    ", layoutId: \"$layoutId\"}"
                } else {
                    "}"
                }
    }
}
