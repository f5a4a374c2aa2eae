package storage

import android.content.Context
import androidx.room.Room
import app.podcast2.SingletonHolder
import com.sylavel.handset.podcast.data.SylaVelPodcastDatabase

/**
 * Holds the one podcast database of the app. The repository reads and writes it from its
 * LiveData and network callbacks, on the main thread.
 */
object PodcastDatabaseProvider : SingletonHolder<SylaVelPodcastDatabase, Context>({ context ->
    Room.databaseBuilder(context.applicationContext, SylaVelPodcastDatabase::class.java, "podcasts.db")
        .allowMainThreadQueries()
        .build()
})
