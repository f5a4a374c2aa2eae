package com.sylavel.handset

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.viewpager.widget.ViewPager
import com.smedia.newspaper.ncntnews.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sports.SportsStandIn
import java.util.concurrent.CountDownLatch

/** J20: the menu's scores item opens the season's rounds on the current one. */
@RunWith(RobolectricTestRunner::class)
class SportsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theMenusScoresItemOpensTheRoundsPagerOnTheCurrentRound() {
        SportsStandIn.get()
        val menu = MenuTest.openMenu()
        compose.onNodeWithText("AFL Scores").performScrollTo().performClick()
        compose.waitForIdle()
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(SportsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SportsActivity::class.java, intent).setup().get()

        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val loaded = CountDownLatch(1)
        Thread {
            while (pager.adapter == null) Thread.yield()
            loaded.countDown()
        }.start()
        SportsStandIn.await(loaded)

        assertEquals("AFL Scores", activity.supportActionBar!!.title)
        assertEquals(3, pager.adapter!!.count)
        // current round 3 of the season is page 2
        assertEquals(2, pager.currentItem)
    }
}
