package com.sylavel.handset.podcast.ui.service

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.podcast.ChannelRepository
import com.sylavel.android_analytics.AnalyticsSettings
import app.podcast2.DownloadStatus
import app.podcast2.PlayerState
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import entity.Episode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import podcast.PodcastStandIn
import storage.PodcastDatabaseProvider

@RunWith(RobolectricTestRunner::class)
class PodcastServicesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>().also {
        // what the application does at start (BaseApplication)
        AnalyticsSettings.init(it, "brand", "site")
    }

    private fun episode(show: String, id: String, url: String) = PodcastEpisodeInfo(
        show, id, url, url.replace(".mp3", ".png"), "Episode $id", null, null, null, false, 60L, DownloadStatus.NOT_DOWNLOADED, 0L, "full"
    )

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun connectorPlaysTheChosenEpisodeThroughTheBoundService() {
        val host = PodcastStandIn.url()
        val channel = ChannelInfo(
            "play-show", "Play show", null, null, null, null, "podcast/rss/play-show.xml",
            listOf(episode("play-show", "p1", "$host/podcast/audio/p1.mp3"), episode("play-show", "p2", "$host/podcast/audio/p2.mp3")),
            category = "news"
        )
        val service = Robolectric.buildService(PodcastService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, PodcastService::class.java),
            ComponentName(app, PodcastService::class.java), service.onBind(Intent(app, PodcastService::class.java))
        )
        val states = mutableListOf<PlayerState>()
        var ready = false
        val connector = PodcastServiceConnector(app, object : PodcastServiceConnector.PodcastServiceListener {
            override fun updatePlayerState(playerState: PlayerState) { states.add(playerState) }
            override fun notifyMediaItemIndexChanged(mediaItemIndex: Int?, reason: Int) {}
            override fun onServiceReady() { ready = true }
        })

        connector.connectService()
        idleUntil { ready }
        connector.playEpisode(channel, "p2")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(channel, service.channelInfo)
        assertEquals(EpisodeKey("play-show", "p2"), connector.getCurrentEpisodeKey())
        assertEquals("p2", connector.getCurrentEpisodeId())
        assertTrue(connector.player!!.playWhenReady)
        connector.disconnectService()
    }

    @Test
    fun downloadServiceStoresTheEpisodeAndMarksItDownloaded() {
        val host = PodcastStandIn.url()
        PodcastStandIn.write("podcast/audio/d1.mp3", "ID3 stand-in audio bytes")
        PodcastDatabaseProvider.getInstance(app).episodeDao().insertEpisode(
            Episode("dl-svc", "d1", "$host/podcast/audio/d1.mp3", null, "D1", null, null, null, false, 60, 0, 0, 0, "full")
        )
        val request = DownloadRequest.Builder("d1", Uri.parse("$host/podcast/audio/d1.mp3"))
            .setData(EpisodeKey("dl-svc", "d1").toString().toByteArray())
            .build()
        val intent = DownloadService.buildAddDownloadIntent(app, PodcastDownloadService::class.java, request, false)

        // the device's network is up and validated (ExoPlayer's default download requirement)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        )
        Robolectric.buildService(PodcastDownloadService::class.java, intent).create().startCommand(0, 1)

        val repository = ChannelRepository(app)
        idleUntil { repository.getEpisode("dl-svc", "d1")?.downloadStatus == DownloadStatus.DOWNLOADED.statusValue }
        assertTrue(PodcastStandIn.requests().any { it.path == "/podcast/audio/d1.mp3" || it.path == "podcast/audio/d1.mp3" })
    }
}
