/*
 * Opens MainActivity through PodcastStandIn, either on the podcasts tab or on its home section,
 * and walks the fragment tree. The path runs through the PodcastFragment tab, its
 * podcast_nav_host_fragment and the PodcastIndexFragment there. Inside that are
 * PodcastBrowseFragment pages, picked by their podcast_category argument. Each test calls
 * serveStartData first, waits with idleUntil for a list to fill, lays it out at 1080×1920 and then
 * taps rows. Results are checked through the next activity the screen starts, the navigation
 * host's primary fragment, the toolbar title, row text and recorded request paths.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapters.ArticleAdapter
import androidx.recyclerview.widget.RecyclerView
import app.article.rows.ImageBannerRow
import com.sylavel.handset.MainActivity
import com.sylavel.handset.PodcastFragment
import com.sylavel.handset.RoadblockActivity
import com.sylavel.handset.podcast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import podcast.PodcastStandIn

/** A link to the podcasts (the home screen's podcasts banner) opens the main screen on its podcasts tab: browse, saved and downloads. */
@RunWith(RobolectricTestRunner::class)
class PodcastIndexFragmentTest {

    /** The tab's index page (under the podcasts tab's navigation host). */
    private fun indexPage(main: MainActivity): PodcastIndexFragment {
        // single() fails the test if there is no PodcastFragment or more than one.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single()
        val host = tab.childFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment)!!
        return host.childFragmentManager.fragments.filterIsInstance<PodcastIndexFragment>().single()
    }

    /** The list of one pager tab ("index" = browse, "saved"), once it holds at least [rows]. */
    private fun browseList(main: MainActivity, category: String, rows: Int): RecyclerView {
        // first takes the first browse fragment whose podcast_category argument equals category,
        // and throws NoSuchElementException when none does.
        val browse = indexPage(main).childFragmentManager.fragments.filterIsInstance<PodcastBrowseFragment>()
            .first { it.arguments?.getString("podcast_category") == category }
        val list = browse.requireView().findViewById<RecyclerView>(R.id.channelList)
        // A missing adapter counts as zero rows, so the wait also covers the time before the
        // adapter is set.
        PodcastStandIn.idleUntil { (list.adapter?.itemCount ?: 0) >= rows }
        // EXACTLY specs give the list a real size, so the layout pass binds view holders for the
        // rows the tests touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * A depth-first walk that collects the text of each TextView under view, in child order. Other
     * leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theBrowseTabListsTheIndexAndAChannelTapMeetsTheRoadblock() {
        PodcastStandIn.serveStartData()
        val main = PodcastStandIn.openMainScreen("podcasts")
        val list = browseList(main, "index", 2)
        // The adapter's view types are layout ids, so position 0 is a category row and position 1
        // a channel row.
        assertEquals(R.layout.view_index_category_item, list.adapter!!.getItemViewType(0))
        assertEquals(R.layout.view_index_channel_item, list.adapter!!.getItemViewType(1))

        // This clicks the channel row at position 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // an unpaid reader gets the podcast roadblock, not the channel
        val next = shadowOf(main).nextStartedActivity
        assertEquals(RoadblockActivity::class.java.name, next.component!!.className)
        // The type must be 6. An absent extra would read as the default 0 and fail here.
        assertEquals(6, next.getIntExtra("extra_roadblock_type", 0))
    }

    @Test
    fun theHomeScreensPodcastsBannerOpensThePodcastsTab() {
        // the start data's home section carries the podcasts banner
        PodcastStandIn.serveStartData()
        // The main screen is opened with null instead of "podcasts", and the test expects the home
        // section's list in nav_host_fragment.
        val main = PodcastStandIn.openMainScreen(null)
        val home = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        lateinit var list: RecyclerView
        PodcastStandIn.idleUntil {
            // Until the home fragment's section_recycler exists, the lambda returns false and the
            // wait continues. After that, it waits for an ImageBannerRow among the adapter's
            // items.
            list = home.childFragmentManager.fragments.firstOrNull()?.view?.findViewById(R.id.section_recycler) ?: return@idleUntil false
            (list.adapter as? ArticleAdapter)?.items?.any { it is ImageBannerRow } == true
        }
        PodcastStandIn.layOut(list)

        // The banner's adapter position is the index of the first ImageBannerRow in items.
        val banner = (list.adapter as ArticleAdapter).items.indexOfFirst { it is ImageBannerRow }
        list.findViewHolderForAdapterPosition(banner)!!.itemView.performClick()

        val next = shadowOf(main).nextStartedActivity
        // The banner tap starts an activity whose EXTRA_LINK_SLUG is "podcasts".
        assertEquals("podcasts", next.getStringExtra(MainActivity.EXTRA_LINK_SLUG))
        // Building a MainActivity from that intent and finding two browse rows shows the slug
        // leads to the podcasts tab's index.
        browseList(Robolectric.buildActivity(MainActivity::class.java, next).setup().get(), "index", 2)
    }

    @Test
    fun aCategoryOpensItsOwnBrowsePage() {
        PodcastStandIn.serveStartData()
        val main = PodcastStandIn.openMainScreen("podcasts")
        // Position 0 is the category row, and tapping it navigates inside the podcast nav host.
        browseList(main, "index", 2).findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val host = PodcastStandIn.navHost(main)
        // The test waits until the host's primary navigation fragment is a PodcastBrowseFragment
        // before reading its list.
        PodcastStandIn.idleUntil { host.childFragmentManager.primaryNavigationFragment is PodcastBrowseFragment }
        val page = host.childFragmentManager.primaryNavigationFragment!!
        val list = page.requireView().findViewById<RecyclerView>(R.id.channelList)
        PodcastStandIn.idleUntil { (list.adapter?.itemCount ?: 0) >= 1 }
        PodcastStandIn.layOut(list)
        assertTrue(texts(list.getChildAt(0)).contains("Daily Briefing"))
        // The toolbar shows the category name "News", and a request ending in index/news.json was
        // made for that category.
        assertEquals("News", main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        assertTrue(PodcastStandIn.requests().any { it.path.endsWith("index/news.json") })
    }

    @Test
    fun savingAChannelListsItUnderSaved() {
        PodcastStandIn.serveStartData()
        val main = PodcastStandIn.openMainScreen("podcasts")
        val browse = browseList(main, "index", 2)

        // The click goes to the save icon inside the channel row at position 1, not to the row
        // itself.
        browse.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.saveIcon).performClick()

        // The saved page is found by its "saved" category. It must hold exactly one row, the
        // channel just saved, recognised by its title among the row's texts.
        val saved = browseList(main, "saved", 1)
        assertEquals(1, saved.adapter!!.itemCount)
        assertTrue(texts(saved.getChildAt(0)).contains("Daily Briefing"))
    }
}
