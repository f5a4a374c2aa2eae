package com.sylavel.handset.podcast.ui.view

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import account.SignedOut
import app.saved.EntitlementManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavel.handset.MainActivity
import com.sylavel.handset.PodcastFragment
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.ui.fragment.PlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import podcast.PodcastStandIn

/** J30, J31: from a link to a channel, a subscriber's channel page, episode page and players. */
@RunWith(RobolectricTestRunner::class)
class PodcastScreensTest {

    private fun navHost(main: MainActivity): NavHostFragment {
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single()
        return tab.childFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment) as NavHostFragment
    }

    /** A subscriber follows a link to the stand-in's channel: the tab routes it to the channel page. */
    private fun openChannelPage(): Pair<MainActivity, RecyclerView> {
        PodcastStandIn.serveStartData()
        EntitlementManager.setEntitlementStatus(SignedOut)
        val main = PodcastStandIn.openMainScreen("rss/daily-briefing")
        val host = navHost(main)
        PodcastStandIn.idleUntil { host.navController.currentDestination?.id == R.id.channelFragment }
        lateinit var list: RecyclerView
        PodcastStandIn.idleUntil {
            list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.fragment_channel_list_recycleview)
            (list.adapter?.itemCount ?: 0) >= 3
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return main to list
    }

    @Test
    fun aChannelLinkOpensTheChannelPageAndAnEpisodeRowItsEpisodePage() {
        val (main, list) = openChannelPage()
        assertEquals("Daily Briefing", list.findViewById<TextView>(R.id.view_channel_list_header_title).text.toString())
        val titles = (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.view_channel_list_item_title).text.toString() }
        assertEquals(listOf("Tuesday edition", "Monday edition"), titles)

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val host = navHost(main)
        PodcastStandIn.idleUntil { host.navController.currentDestination?.id == R.id.episodeFragment }
        PodcastStandIn.idleUntil {
            host.childFragmentManager.primaryNavigationFragment?.view
                ?.findViewById<TextView>(R.id.view_episode_info_title)?.text?.toString() == "Monday edition"
        }
    }

    @Test
    fun playingAnEpisodeShowsItInTheMiniPlayerAndItOpensTheFullPlayer() {
        val (main, list) = openChannelPage()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.view_channel_list_item_controls_play).performClick()

        val mini = main.getMiniPlayer()
        PodcastStandIn.idleUntil { mini.findViewById<TextView>(R.id.view_player_mini_title).text.toString() == "Tuesday edition" }
        assertEquals("Daily Briefing", mini.findViewById<TextView>(R.id.view_player_mini_channel_name).text.toString())
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(mini).state)

        mini.findViewById<View>(R.id.view_player_mini_root).performClick()
        PodcastStandIn.idleUntil { main.supportFragmentManager.fragments.any { it is PlayerFragment } }
        val player = main.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
        assertEquals("Tuesday edition", player.dialog!!.findViewById<TextView>(R.id.view_player_info_title).text.toString())
    }
}
