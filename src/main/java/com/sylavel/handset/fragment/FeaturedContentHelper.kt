/*
 * Filters and decorates home-feed content using settings read from AppConfig through
 * ConfigManager. filterExcludedHomeContent drops content whose collection is configured for
 * exclusion. groupNewsByCollection buckets news stories by collection and keeps only the wanted
 * collections. markFeaturedArticles uses that grouping to flag featured stories in place, giving
 * each its collection's colour and making one story per collection the hero.
 */
@file:JvmName("FeaturedContentHelper")

package com.sylavel.handset.fragment

import android.content.Context

import com.sylavel.api.config.ConfigManager
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.VideoStory
import com.sylavel.handset.config.AppConfig
import com.sylavel.handset.config.CollectionId

/**
 * Filters out excluded home content based on configuration
 */
fun filterExcludedHomeContent(context: Context, mContent: List<Content>): List<Content> {
    // Starts as the input list itself, so it comes back unchanged when exclusion is off or no ids
    // are configured.
    var resultList: List<Content> = mContent
    val configManager = ConfigManager.getInstance(context)
    val appConfig = configManager.getConfig(AppConfig::class.java) as AppConfig
    val collectionsIds = appConfig.homeVerticalVideosConfig?.collectionId
    val shouldExcluded = appConfig.homeVerticalVideosConfig?.shouldExcluded
    // shouldExcluded is nullable, so a missing vertical-videos config counts as false, and an
    // empty id list also skips filtering.
    if (shouldExcluded == true && !collectionsIds.isNullOrEmpty()) {
        resultList = mContent.filter {
            // Only these three types carry a collectionId to test, and any other content is always
            // kept; with ids [a], a NewsStory in a is dropped and a VideoStory in b stays.
            val isExcluded = when (it) {
                is VideoStory -> collectionsIds.contains(it.collectionId)
                is ImageGallery -> collectionsIds.contains(it.collectionId)
                is NewsStory -> collectionsIds.contains(it.collectionId)
                else -> false
            }
            !isExcluded
        }
    }
    return resultList
}

/**
 * Groups news stories by collection ID, keeping only the given collections
 */
fun List<Content>.groupNewsByCollection(
    audienceChoiceIds: List<CollectionId>
): Map<String, List<NewsStory>> {
    val newsStories = this.filterIsInstance<NewsStory>()
    // groupBy keeps input order inside each list and never makes an empty list, so first() later
    // is safe and picks the earliest story.
    val groupedByCollection = newsStories.groupBy { it.collectionId }
    // An entry survives when its key equals some collection_id; once isContains is true, later
    // iterations cannot reset it.
    return groupedByCollection.filter { mapEntry ->
        var isContains = false
        audienceChoiceIds.forEach {
            if (it.collection_id == mapEntry.key) {
                isContains = true
                return@forEach
            }
        }
        isContains
    }
}

/**
 * Marks featured articles with proper styling
 */
fun markFeaturedArticles(context: Context, mContent: List<Content>) {
    val configManager = ConfigManager.getInstance(context)
    val appConfig = configManager.getConfig(AppConfig::class.java) as AppConfig
    val collectionIds = appConfig.featuredArticleCollectionIds
    val groupNewsByCollection = mContent.groupNewsByCollection(collectionIds)

    // First story of each collection becomes its hero
    val latestNews = groupNewsByCollection.values.map {
        // One id per kept collection, the first story in input order.
        it.first().id
    }
    val newsIds = groupNewsByCollection.values.flatMap { list ->
        list.map { it.id }
    }
    // Stories are changed in place, so the caller's list reflects the flags and nothing is
    // returned.
    mContent.filterIsInstance<NewsStory>().forEach {
        if (newsIds.contains(it.id)) {
            // A match exists for every story in newsIds, because only collections present in
            // collectionIds passed the grouping filter.
            val newsCollectionId = collectionIds.find { collectionId ->
                collectionId.collection_id == it.collectionId
            }?.hexColor
            it.apply {
                setStoryAsFeaturedArticle(true)
                bgHexColor = newsCollectionId
                featuredArticleHero = latestNews.contains(id)
            }
        }
    }
}
