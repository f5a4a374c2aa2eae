/*
 * Covers SportsActivity, the rounds pager that the menu's scores item opens. The tests check the
 * menu click's intent, the pager's page count and current round, a fixture tap leading to the
 * match centre, a single pager after recreation, and a season request that fails after the screen
 * has closed. Some tests build the activity from the menu's intent, and others from ENDPOINT,
 * SECTION_PATH and TITLE extras aimed at the server that SportsStandIn.get() returns. The Compose
 * rule drives the menu, and the rest goes through views and Robolectric's activity controller.
 */
package com.sylavel.handset

import android.os.Looper
import android.view.View
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.smedia.newspaper.ncntnews.R
import com.sylavel.handset.fragment.SportsScoresPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sports.SportsStandIn
import standin.StandInServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The menu's scores item opens the season's rounds on the current one, whose fixtures open their match centre. */
@RunWith(RobolectricTestRunner::class)
class SportsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theMenusScoresItemOpensTheRoundsPagerOnTheCurrentRoundWhoseFixtureOpensItsMatchCentre() {
        SportsStandIn.get()
        val menu = MenuTest.openMenu()
        // performScrollTo brings the item into view first, so the click lands on a node that is on
        // screen.
        compose.onNodeWithText("AFL Scores").performScrollTo().performClick()
        compose.waitForIdle()
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent by hand next.
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(SportsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SportsActivity::class.java, intent).setup().get()

        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val loaded = CountDownLatch(1)
        // A separate thread yields until the pager has an adapter, then releases the latch that
        // SportsStandIn.await waits on.
        Thread {
            while (pager.adapter == null) Thread.yield()
            loaded.countDown()
        }.start()
        SportsStandIn.await(loaded)

        assertEquals("AFL Scores", activity.supportActionBar!!.title)
        assertEquals(3, pager.adapter!!.count)
        // current round 3 of the season is page 2
        assertEquals(2, pager.currentItem)

        // a tap on the round's first fixture (Richmond v Carlton) opens its match centre
        val round = pager.adapter!!.instantiateItem(pager, 2) as Fragment
        val list = round.requireView().findViewById<RecyclerView>(com.sollario.readerui.R.id.list)
        SportsStandIn.await { list.adapter != null }
        // The list is measured and laid out by hand at 1080 by 1920 so that row 0 has a view
        // holder to click; otherwise findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val matchCentre = shadowOf(activity).nextStartedActivity
        assertEquals(PeltaVioActivity::class.java.name, matchCentre.component!!.className)
        assertEquals("301", matchCentre.getStringExtra("extra_fixture_id"))
        assertEquals("afl", matchCentre.getStringExtra("extra_sport"))
    }

    @Test
    fun aTurnedScreenKeepsOneRoundsPager() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SportsActivity::class.java)
            .putExtra("ENDPOINT", SportsStandIn.get().url() + "/sports/stats/3.0/api/")
            .putExtra("SECTION_PATH", "afl")
            .putExtra("TITLE", "AFL Scores")
        val controller = Robolectric.buildActivity(SportsActivity::class.java, intent).setup()
        val pager = controller.get().findViewById<ViewPager>(R.id.pager)
        SportsStandIn.await { pager.adapter != null }

        // recreate destroys the activity and rebuilds it from saved state, as a rotation does. A
        // pager fragment restored from that state plus one added anew would count two.
        controller.recreate()

        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is SportsScoresPagerFragment })
    }

    @Test
    fun leavingBeforeTheSeasonFailsToLoadClosesQuietly() {
        val server = SportsStandIn.get()
        val leave = CountDownLatch(1)
        // The handler releases answered just before it returns, so the test knows the failing body
        // has been sent.
        val answered = CountDownLatch(1)
        // the season request is answered, with a body that does not parse, only once the screen is gone
        server.handle("sports/stats/3.0/api/afl-left/") { _, _ ->
            leave.await(30, TimeUnit.SECONDS)
            // The server thread stays blocked until the test releases leave after destroying the
            // activity, or for 30 seconds at most.
            answered.countDown()
            // The body "{" cannot parse, so the season load fails for a screen that no longer
            // exists.
            StandInServer.Response.json("{")
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), SportsActivity::class.java)
            .putExtra("ENDPOINT", server.url() + "/sports/stats/3.0/api/")
            .putExtra("SECTION_PATH", "afl-left")
            .putExtra("TITLE", "AFL Scores")
        val controller = Robolectric.buildActivity(SportsActivity::class.java, intent).setup()

        // The activity is taken down fully while its season request is still held.
        controller.pause().stop().destroy()
        leave.countDown()
        SportsStandIn.await(answered)
        // the failure reaches the main looper a moment after the answer
        val end = System.currentTimeMillis() + 3_000
        // The main looper is idled every 20 ms for 3 seconds, so the failure runs whenever it is
        // posted; the test passes if none of that throws.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
