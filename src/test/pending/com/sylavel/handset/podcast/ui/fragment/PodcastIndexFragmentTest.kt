package com.sylavel.handset.podcast.ui.fragment

// Pending (J29): PodcastBrowseFragment inflates through DataBindingUtil, whose mapper
// (androidx.databinding.DataBinderMapperImpl -> com.sylavel.handset.DataBinderMapperImpl) joins
// the build with the start's bindings. Move to src/test/java once it has.

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sylavel.android_analytics.AnalyticsSettings
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.model.ChannelInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import podcast.PodcastStandIn
import podcast.navigation.PodcastIndexItemClickListener

@RunWith(RobolectricTestRunner::class)
class PodcastIndexFragmentTest {

    /** The host the podcasts tab needs: the index's item clicks go to it (BasePodcastActivity's role). */
    class Host : AppCompatActivity(), PodcastIndexItemClickListener {
        val clicked = mutableListOf<ChannelInfo>()
        override fun onChannelClicked(channel: ChannelInfo) { clicked.add(channel) }
        override fun onChannelFollowChanged(channel: ChannelInfo, isFollowed: Boolean) {}
        override fun onCategorySelected(category: Category) {}
    }

    @Test
    fun theBrowseTabListsTheIndexCategoriesAndChannels() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        AnalyticsSettings.init(app, "brand", "site")
        PodcastStandIn.url()
        PodcastStandIn.write("podcast/prod/index/index.json",
            """{"categories": [{"slug": "news", "title": "News", "channels": [{"omnyPlaylistId": "daily",
               "title": "Daily Briefing", "description": "Ten minutes", "omnyRssUrl": "podcast/rss/daily.xml",
               "episodeCount": 2, "category": "news"}]}], "channels": [], "featured": null}""")
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val fragment = PodcastIndexFragment().apply {
            arguments = Bundle().apply { putString("directory", "dt"); putString("link_slug", "index") }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        lateinit var list: RecyclerView
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            list = fragment.requireView().findViewById(R.id.channelList) ?: continue
            if ((list.adapter?.itemCount ?: 0) >= 2) break
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        assertEquals(R.layout.view_index_category_item, list.adapter!!.getItemViewType(0))
        assertEquals(R.layout.view_index_channel_item, list.adapter!!.getItemViewType(1))
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("daily", host.clicked.single().showId)
    }
}
