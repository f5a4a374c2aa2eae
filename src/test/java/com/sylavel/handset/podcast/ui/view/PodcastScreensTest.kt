/*
 * Robolectric tests that drive the podcast screens through their views: most tests start from
 * PodcastStandIn.openChannelPage, which returns the main activity and the channel's episode list,
 * then click rows or buttons and check the result. Navigation, playback and sheet changes arrive
 * after the click, so each check polls through PodcastStandIn.idleUntil instead of asserting at
 * once. The last test builds a downloads list by hand in a plain activity, with no navigation.
 */
package com.sylavel.handset.podcast.ui.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.podcast.adapter.ChannelEpisodesAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.EpisodeFragment
import com.sylavel.handset.podcast.ui.fragment.PlayerFragment
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import podcast.PodcastStandIn

/** From a link to a channel, a subscriber's channel page (Back: the index), episode page and players; the downloads list under its heading. */
@RunWith(RobolectricTestRunner::class)
class PodcastScreensTest {

    @Test
    fun aChannelLinkOpensTheChannelPageAndAnEpisodeRowItsEpisodePage() {
        val (main, list) = PodcastStandIn.openChannelPage()
        assertEquals("Daily Briefing", list.findViewById<TextView>(R.id.view_channel_list_header_title).text.toString())
        // Child 0 is the header, so the rows start at 1; this only holds while every row is laid
        // out as a child.
        val titles = (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.view_channel_list_item_title).text.toString() }
        assertEquals(listOf("Tuesday edition", "Monday edition"), titles)

        // Position 2 is the second episode, "Monday edition", because position 0 is the header;
        // the !! fails the test if that row has no view holder.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val host = PodcastStandIn.navHost(main)
        // The first wait checks only the fragment type; the second checks that the page is bound
        // to the clicked episode.
        PodcastStandIn.idleUntil { host.childFragmentManager.primaryNavigationFragment is EpisodeFragment }
        PodcastStandIn.idleUntil {
            host.childFragmentManager.primaryNavigationFragment?.view
                ?.findViewById<TextView>(R.id.view_episode_info_title)?.text?.toString() == "Monday edition"
        }
    }

    @Test
    fun theBackKeyTakesAChannelPageBackToTheIndex() {
        val (main, _) = PodcastStandIn.openChannelPage()
        // Back goes through the dispatcher, so the navigation's back handling gets it; isFinishing
        // stays false only if the press was consumed rather than closing the activity.
        main.onBackPressedDispatcher.onBackPressed()

        val host = PodcastStandIn.navHost(main)
        PodcastStandIn.idleUntil { host.childFragmentManager.primaryNavigationFragment is PodcastIndexFragment }
        assertFalse(main.isFinishing)
    }

    @Test
    fun playingAnEpisodeShowsItInTheMiniPlayerAndItOpensTheFullPlayer() {
        val (main, list) = PodcastStandIn.openChannelPage()
        val mini = main.getMiniPlayer()
        val sheet = BottomSheetBehavior.from(mini)
        // Nothing has played yet, so the mini player's sheet must start hidden.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
        // the channel's last episode: its whole audio plays through at once here, and no episode follows
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.view_channel_list_item_controls_play).performClick()

        PodcastStandIn.idleUntil { mini.findViewById<TextView>(R.id.view_player_mini_title).text.toString() == "Monday edition" }
        assertEquals("Daily Briefing", mini.findViewById<TextView>(R.id.view_player_mini_channel_name).text.toString())
        // The sheet opens only after the episode data reaches the mini player.
        PodcastStandIn.idleUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        assertTrue(mini.isShown)

        mini.findViewById<View>(R.id.view_player_mini_root).performClick()
        // The full player lives in the activity's own fragment manager, not the nav host, and is
        // shown as a dialog; single() fails if the click opened it twice.
        PodcastStandIn.idleUntil { main.supportFragmentManager.fragments.any { it is PlayerFragment } }
        val player = main.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
        assertEquals("Monday edition", player.dialog!!.findViewById<TextView>(R.id.view_player_info_title).text.toString())

        // paused, its close button hides it
        mini.serviceConnector!!.player!!.pause()
        val close = mini.findViewById<View>(R.id.close_button)
        // The test waits for the close button to become visible only after pausing.
        PodcastStandIn.idleUntil { close.visibility == View.VISIBLE }
        close.performClick()
        PodcastStandIn.idleUntil { sheet.state == BottomSheetBehavior.STATE_HIDDEN }
    }

    @Test
    fun pausingTheEpisodeShowsItsPlayButtonAgain() {
        val (main, list) = PodcastStandIn.openChannelPage()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val host = PodcastStandIn.navHost(main)
        PodcastStandIn.idleUntil {
            host.childFragmentManager.primaryNavigationFragment?.view
                ?.findViewById<TextView>(R.id.view_episode_info_title)?.text?.toString() == "Monday edition"
        }
        // After the wait above, the nav host's primary fragment is the episode page, so
        // requireView cannot fail here.
        val page = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val play = page.findViewById<View>(R.id.exo_play)
        val pause = page.findViewById<View>(R.id.exo_pause)
        val mini = main.getMiniPlayer()
        // the page's play button starts the episode once the page is connected to the player
        PodcastStandIn.idleUntil {
            // The click is repeated on every poll, so clicks made before the page is connected
            // don't end the test.
            play.performClick()
            mini.findViewById<TextView>(R.id.view_player_mini_title).text.toString() == "Monday edition"
        }

        mini.serviceConnector!!.player!!.pause()
        // Both conditions are needed: the play button returning and the pause button leaving.
        PodcastStandIn.idleUntil { play.visibility == View.VISIBLE && pause.visibility == View.GONE }
    }

    @Test
    fun theDownloadsListUnderItsHeadingShowsEachDownloadedEpisodeInTurn() {
        // The test uses a bare activity, because it renders only the adapter, with no channel
        // page.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val episodes = listOf("Tuesday edition", "Monday edition").map {
            // Every episode carries the same channel id string that the ChannelInfo below uses.
            PodcastEpisodeInfo("DOWNLOADS_CHANNEL", it, null, null, it, null, null, null, false, 60, null, null, null)
        }
        val downloads = ChannelInfo("DOWNLOADS_CHANNEL", "Downloads", null, null, null, null, null, episodes, category = null)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = ChannelEpisodesAdapter(activity, downloads, null)
        // Without a layout pass, a RecyclerView that was only built here has no children, so
        // childCount would be 0.
        PodcastStandIn.layOut(list)

        // This channel's rows are read through the downloaded-title view, not the channel page's
        // title view; child 0 is again the heading.
        val titles = (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.view_channel_list_item_downloaded_title).text.toString() }
        assertEquals(listOf("Tuesday edition", "Monday edition"), titles)
    }
}
