/*
 * Room database with channel and episode tables at schema version 1. It converts dates through
 * DateConverter and exposes one DAO per table.
 */
package com.sylavel.handset.podcast.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import entity.ChannelEntity
import entity.Episode
import model.DateConverter

@Database(entities = [ChannelEntity::class, Episode::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class SylaVelPodcastDatabase : RoomDatabase() {
    abstract fun channelDao() : ChannelDao
    abstract fun episodeDao() : EpisodeDao
}
