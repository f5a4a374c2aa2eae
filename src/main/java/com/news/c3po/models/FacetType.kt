/*
 * Enumerates the three facet kinds; UserFacetInput prints them unquoted, as written.
 */
package com.news.c3po.models

enum class FacetType {
    author, topic, route
}
