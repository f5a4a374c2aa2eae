/*
 * Tests the menu screens of the started app under Robolectric. openMenu selects the bottom bar's
 * menu tab, checks that the started intent names MenuActivity, and builds that activity from the
 * same intent. The tap helper clicks through the Compose rule and returns the intent the click
 * started. The drawer test adds the drawer to the main screen and reads its section rows after a
 * fixed layout.
 */
package com.sylavel.handset

import account.SignedOut
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import app.binding.DrawerListItemSectionBinding
import app.saved.EntitlementManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.smedia.newspaper.ncntnews.R
import com.sylavel.handset.fragment.DrawerFragment
import com.sylavel.module.comics.activity.ComicsChooserActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The menu tab opens the explore menu, which lists the config's and the site map's sections and opens each onward screen; the drawer lists the config's sections. */
@RunWith(RobolectricTestRunner::class)
class MenuTest : StartedApp() {
    /**
     * The empty rule launches no activity itself; its finders search the Compose content of the
     * activities the tests build.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        /** Starts the program, taps the menu tab and starts the menu it opens. */
        fun openMenu(): MenuActivity {
            val main = HomeTest.startMain()
            // Setting the selected item fires the bar's selection listener as a tap would; the
            // menu only arrives as a started intent, so it is built by hand below.
            main.findViewById<BottomNavigationView>(R.id.bottom_navbar).selectedItemId = R.id.bottom_nav_item_menu
            val next = shadowOf(main).nextStartedActivity
            assertEquals(MenuActivity::class.java.name, next.component!!.className)
            return Robolectric.buildActivity(MenuActivity::class.java, next).setup().get()
        }
    }

    private fun tap(menu: MenuActivity, text: String): Intent {
        // Taking the first match lets a text shown twice, such as Sport, still be tapped;
        // scrolling first brings rows below the visible area into reach.
        compose.onAllNodesWithText(text)[0].performScrollTo().performClick()
        compose.waitForIdle()
        // The shadow returns the oldest started intent not yet read, or null if none, so the
        // callers' !! fails when a tap starts nothing.
        return shadowOf(menu).nextStartedActivity
    }

    @Test
    fun theMenuOpensSectionsGamesComicsAndSettings() {
        val menu = openMenu()
        compose.onNodeWithText("Football").assertDoesNotExist()
        compose.onAllNodesWithText("Sport").assertCountEquals(2) // the explore grid and the site map

        assertEquals(SectionActivity::class.java.name, tap(menu, "Sport").component!!.className)

        val games = tap(menu, "Puzzles")
        assertEquals(GamesActivity::class.java.name, games.component!!.className)
        assertEquals("Puzzles", games.getStringExtra(GamesActivity.EXTRA_PAGE_TITLE))

        assertEquals(ComicsChooserActivity::class.java.name, tap(menu, "Comics").component!!.className)
        assertEquals(SettingsActivity::class.java.name, tap(menu, "Settings").component!!.className)
        assertEquals(SavedArticlesActivity::class.java.name, tap(menu, "Saved articles").component!!.className)
    }

    @Test
    fun subscriberOnlySectionsShowOnlyToSubscribers() {
        val menu = openMenu()
        compose.onNodeWithText("Members").assertDoesNotExist()

        EntitlementManager.setEntitlementStatus(SignedOut) // an entitled reader, as the application works it out
        // A fresh MenuActivity from the same intent composes the menu again, now with the changed
        // entitlement status.
        Robolectric.buildActivity(MenuActivity::class.java, menu.intent).setup()
        compose.onNodeWithText("Members").assertExists()
    }

    @Test
    fun theDrawerListsTheConfigsSections() {
        val main = HomeTest.startMain()
        val drawer = DrawerFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, drawer).commitNow()
        val list = drawer.requireView().findViewById<ExpandableListView>(R.id.expandable_listview_sections)
        // Exact 1080 by 4000 measure and layout make the list create its row views with no real
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Idling the main looper runs the work posted during layout before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // Rows from headerViewsCount onward are sections; each row view carries its binding as its
        // tag.
        val titles = (list.headerViewsCount until list.childCount).map { (list.getChildAt(it).tag as DrawerListItemSectionBinding).title.text.toString() }
        assertEquals(listOf("News", "Sport"), titles)
    }
}
