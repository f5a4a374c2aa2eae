package com.sylavel.handset.podcast.data

import androidx.room.RoomDatabase

/**
 * Each abstract accessor hands out the DAO for one table group.
 */
abstract class SylaVelPodcastDatabase : RoomDatabase() {
    abstract fun channelDao() : ChannelDao
    abstract fun episodeDao() : EpisodeDao
}
