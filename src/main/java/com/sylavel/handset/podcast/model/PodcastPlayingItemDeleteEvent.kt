package com.sylavel.handset.podcast.model

/**
 * Posted on the EventBus when a downloaded episode is removed.
 */
object PodcastPlayingItemDeleteEvent
