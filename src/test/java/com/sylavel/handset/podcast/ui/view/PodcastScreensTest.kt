package com.sylavel.handset.podcast.ui.view

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.podcast.ChannelRepository
import app.podcast2.DownloadStatus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavel.android_analytics.AnalyticsSettings
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment
import com.sylavel.handset.podcast.ui.service.PodcastService
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import podcast.PodcastStandIn

@RunWith(RobolectricTestRunner::class)
class PodcastScreensTest {

    private val app = ApplicationProvider.getApplicationContext<Application>().also {
        AnalyticsSettings.init(it, "brand", "site")
        it.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    }

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun miniPlayerShowsTheEpisodeThePodcastServicePlays() {
        val host = PodcastStandIn.url()
        val service = Robolectric.buildService(PodcastService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PodcastService::class.java), service.onBind(Intent(app, PodcastService::class.java))
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        // hosted the way BasePodcastActivity hosts it: a bottom sheet bound to the service connector
        val miniPlayer = MiniPlayerView(activity)
        val root = CoordinatorLayout(activity)
        root.addView(miniPlayer, CoordinatorLayout.LayoutParams(-1, -2).apply { behavior = BottomSheetBehavior<MiniPlayerView>() })
        activity.setContentView(root)
        val sheet = BottomSheetBehavior.from(miniPlayer)
        val connector = PodcastServiceConnector(activity, miniPlayer)
        miniPlayer.bind(connector, sheet)
        connector.connectService()
        shadowOf(Looper.getMainLooper()).idle()

        val episode = PodcastEpisodeInfo(
            "mini-show", "m1", "$host/podcast/audio/m1.mp3", "$host/podcast/art/m1.png", "Mini <b>one</b>", null, null,
            null, false, 60L, DownloadStatus.NOT_DOWNLOADED, 0L, "full"
        )
        val channel = ChannelInfo("mini-show", "Mini show", null, null, null, null, null, listOf(episode), category = null)
        connector.playEpisode(channel, "m1")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Mini one", miniPlayer.findViewById<TextView>(R.id.view_player_mini_title).text.toString())
        assertEquals("Mini show", miniPlayer.findViewById<TextView>(R.id.view_player_mini_channel_name).text.toString())
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        connector.disconnectService()
    }

    @Test
    fun channelPageListsTheChannelsEpisodes() {
        val host = PodcastStandIn.url()
        PodcastStandIn.write(
            "podcast/prod/index/index.json",
            """{"categories":[{"slug":"news","title":"News","channels":[{"omnyPlaylistId":"page-show","title":"Page show","omnyRssUrl":"podcast/rss/page-show.xml","episodeCount":2}]}]}"""
        )
        PodcastStandIn.write(
            "podcast/rss/page-show.xml", PodcastStandIn.rss(
                "Page",
                listOf("pg-1", "First", "Mon, 02 Jun 2025 06:00:00 +0000", "10:00", "$host/podcast/audio/pg1.mp3"),
                listOf("pg-2", "Second", "Tue, 03 Jun 2025 06:00:00 +0000", "20:00", "$host/podcast/audio/pg2.mp3")
            )
        )
        PodcastStandIn.await(ChannelRepository(app).observePodcastIndex("", "index"))
        val service = Robolectric.buildService(PodcastService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PodcastService::class.java), service.onBind(Intent(app, PodcastService::class.java))
        )

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ChannelFragment.newInstance("page-show"))
            .commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)
        idleUntil { (list.adapter?.itemCount ?: 0) >= 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        assertEquals("Page", activity.findViewById<TextView>(R.id.view_channel_list_header_title).text.toString())
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.view_channel_list_item_title)?.text?.toString() }
        assertEquals(listOf("Second", "First"), titles)
    }
}
