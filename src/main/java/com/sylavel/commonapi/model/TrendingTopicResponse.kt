/*
 * Wraps the list of TrendingTopic items returned as one response.
 */
package com.sylavel.commonapi.model

data class TrendingTopicResponse(
    val items: List<TrendingTopic>
)
