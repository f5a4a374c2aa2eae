/*
 * Pairs a topic's title with the url that getRoute turns into a route.
 */
package com.sylavel.commonapi.model

data class TrendingTopic(
    val url: String,
    val title: String
)
