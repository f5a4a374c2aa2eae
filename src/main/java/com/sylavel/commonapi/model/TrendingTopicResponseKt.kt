@file:JvmName("TrendingTopicResponseKt")

package com.sylavel.commonapi.model

/**
 * Takes the text after the first "/topics/" in url; with no such segment getOrNull yields null and
 * the route becomes "topics/null".
 */
fun TrendingTopic.getRoute() : String {
    return "topics".plus("/").plus(url.split("/topics/").getOrNull(1))
}
