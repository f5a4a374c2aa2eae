/*
 * Opens a channel page through PodcastStandIn, presses an episode row's play or download control
 * and checks the background work those taps start. Playback is observed by binding to
 * PodcastService and reading its player and foreground notification. Downloading is observed by
 * running PodcastDownloadService from the start request the app queued. The test then polls
 * ChannelRepository for the episode's status and reads the audio back from the player cache.
 * startRequest drains the app's queue of started-service intents, so a second call would not see
 * requests already read.
 */
package com.sylavel.handset.podcast.ui.service

import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.IBinder
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import app.podcast.ChannelRepository
import app.podcast2.DownloadStatus
import app.podcast2.PlayerState
import app.podcast2.PodcastCacheProvider
import com.google.android.exoplayer2.upstream.DataSourceUtil
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.sylavel.handset.PodcastFragment
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import podcast.PodcastStandIn
import standin.StandInServer
import java.nio.file.Files

/** What an episode played or downloaded (the audio file whole) from the channel page sets going in the background. */
@RunWith(RobolectricTestRunner::class)
class PodcastServicesTest {

    /**
     * Every helper uses the application context, both to bind services and to read the intents of
     * started services.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The running PodcastService, as a bound client sees it. */
    private fun boundService(): PodcastService {
        // Set by the binder callback; idleUntil runs the main looper until that callback has
        // arrived.
        var service: PodcastService? = null
        // BIND_AUTO_CREATE creates the service if it is not running yet, so the helper works
        // whether or not playback started it.
        app.bindService(Intent(app, PodcastService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                service = (binder as PodcastService.PodcastBinder).getService()
            }
            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        PodcastStandIn.idleUntil { service != null }
        return service!!
    }

    /** The last request to start [service] among the services the app started. */
    private fun startRequest(service: Class<*>): Intent? =
        generateSequence { shadowOf(app).nextStartedService }.lastOrNull { it.component?.className == service.name }

    @Test
    fun playbackRunsInTheForegroundWithTheEpisodesNotification() {
        // The destructured pair's first part is not needed here, only the episode list.
        val (_, list) = PodcastStandIn.openChannelPage()
        // Row 2 holds daily-1, which the notification title and the player index in the next test
        // both point to.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.view_channel_list_item_controls_play).performClick()

        val service = boundService()
        // The foreground notification may come after binding, so the test waits for it rather than
        // reading it at once.
        PodcastStandIn.idleUntil { shadowOf(service).lastForegroundNotification != null }
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Monday edition", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // A queued start request shows the service was started as well as bound. A service that is
        // only bound stops once every client unbinds.
        assertTrue(startRequest(PodcastService::class.java) != null)
        assertTrue(service.player!!.playWhenReady)
        // the playlist is the channel's episode order (the mini player reads episodes by the player's index)
        val player = service.player!!
        // Both episodes are queued in channel order, daily-2 at index 0 and daily-1 at index 1.
        // Row 2's episode, daily-1, is at index 1.
        assertEquals(listOf("daily-2", "daily-1"), (0 until player.mediaItemCount).map { EpisodeKey.fromString(player.getMediaItemAt(it).mediaId)!!.episodeId })
    }

    @Test
    fun playingAnotherChannelStartsAtItsFirstEpisode() {
        val (main, list) = PodcastStandIn.openChannelPage()
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.view_channel_list_item_controls_play).performClick()
        val service = boundService()
        // Index 1 is the tapped episode from row 2, so that playback has begun before another
        // channel is played.
        PodcastStandIn.idleUntil { service.player?.currentMediaItemIndex == 1 }

        // Both new episodes point at daily-1.wav on the same host, so their audio can load; only
        // their ids differ.
        val audio = PodcastStandIn.url() + "/podcast/audio/"
        val other = ChannelInfo("other-show", "Other", null, null, null, null, null, listOf("other-1", "other-2").map {
            PodcastEpisodeInfo("other-show", it, audio + "daily-1.wav", null, it, null, null, null, false, 60L, DownloadStatus.NOT_DOWNLOADED, 0L, "full")
        }, category = null)
        // The listener's callbacks are empty because the connector is used only to call
        // playChannel.
        val connector = PodcastServiceConnector(main, object : PodcastServiceConnector.PodcastServiceListener {
            override fun updatePlayerState(playerState: PlayerState) {}
            override fun notifyMediaItemIndexChanged(mediaItemIndex: Int?, reason: Int) {}
            override fun onServiceReady() {}
        })
        // The connector observes the activity's lifecycle, and the test waits for its channelInfo
        // before calling playChannel.
        main.lifecycle.addObserver(connector)
        PodcastStandIn.idleUntil { connector.channelInfo != null }
        connector.playChannel(other)

        // The first episode of the new channel is current, even though index 1 of the old playlist
        // was playing before.
        assertEquals("other-1", EpisodeKey.fromString(service.player!!.currentMediaItem!!.mediaId)!!.episodeId)
    }

    @Test
    fun aDownloadedEpisodeIsListedUnderDownloads() {
        // the device's network is up and validated (ExoPlayer's default download requirement)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val (_, list) = PodcastStandIn.openChannelPage()
        // Row 1 holds daily-2, the episode whose status and audio are checked below.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.view_download_button_container).performClick()

        // the download service the button asked for runs
        val request = startRequest(PodcastDownloadService::class.java)!!
        // Robolectric only records started services, so the test builds PodcastDownloadService
        // from the app's own start intent. It then delivers one start command with start id 1.
        Robolectric.buildService(PodcastDownloadService::class.java, request).create().startCommand(0, 1)
        // The wait polls the repository until daily-2 of daily-briefing reports the DOWNLOADED
        // status value.
        val repository = ChannelRepository(app)
        PodcastStandIn.idleUntil { repository.getEpisode("daily-briefing", "daily-2")?.downloadStatus == DownloadStatus.DOWNLOADED.statusValue }
        // the audio file arrived byte for byte
        val saved = CacheDataSource(PodcastCacheProvider.getCache(app), null)
        saved.open(DataSpec(Uri.parse(PodcastStandIn.url() + "/podcast/audio/daily-2.wav")))
        // The cached bytes must match the file at podcast/audio/daily-2.wav under the default data
        // directory.
        assertArrayEquals(Files.readAllBytes(StandInServer.defaultData().resolve("podcast/audio/daily-2.wav")), DataSourceUtil.readToEnd(saved))

        // the podcasts tab's third page lists it
        val main = PodcastStandIn.openMainScreen("podcasts")
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single()
        val index = tab.childFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<PodcastIndexFragment>().single()
        // Page index 2 is the pager's third page, the downloads list, and selecting it lets its
        // ChannelFragment appear.
        index.requireView().findViewById<ViewPager>(R.id.fragment_podcasts_index_view_pager).currentItem = 2
        lateinit var downloads: RecyclerView
        PodcastStandIn.idleUntil {
            // singleOrNull stays null until exactly one ChannelFragment exists, which keeps the
            // wait going.
            val page = index.childFragmentManager.fragments.filterIsInstance<ChannelFragment>().singleOrNull()
            downloads = page?.view?.findViewById(R.id.fragment_channel_list_recycleview) ?: return@idleUntil false
            (downloads.adapter?.itemCount ?: 0) >= 1
        }
        // Only laid-out children can be read, so the layout pass has to come before collecting
        // titles.
        PodcastStandIn.layOut(downloads)
        val titles = (0 until downloads.childCount).map { downloads.getChildAt(it).findViewById<TextView>(R.id.view_channel_list_item_downloaded_title).text.toString() }
        // If the check fails, the list of titles actually shown is used as the failure message.
        assertTrue(titles.toString(), titles.contains("Tuesday edition"))
    }
}
