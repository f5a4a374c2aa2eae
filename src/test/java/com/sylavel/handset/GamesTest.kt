/*
 * Opens the menu, taps "Puzzles", builds the games screen from the intent that started, and checks
 * it has two game cards. Tapping the second card must start the web view with Sudoku's title and a
 * URL ending in /games/sudoku.html.
 */
package com.sylavel.handset

import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.smedia.newspaper.ncntnews.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu's puzzles open the games screen, one card per game of the app config; a card opens its game in the web view. */
@RunWith(RobolectricTestRunner::class)
class GamesTest : StartedApp() {
    /**
     * An empty compose rule starts no activity of its own; it only queries the Compose nodes of
     * the activities Robolectric builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun thePuzzlesShowTheConfiguredGamesAndOpenOne() {
        val menu = MenuTest.openMenu()
        // Takes the first node with the text, scrolls it into view, then clicks it.
        compose.onAllNodesWithText("Puzzles")[0].performScrollTo().performClick()
        compose.waitForIdle()
        // The games screen is built from the intent the menu started, so it gets the menu's
        // extras.
        val games = Robolectric.buildActivity(GamesActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        assertEquals("Puzzles", games.supportActionBar!!.title)

        val cards = games.findViewById<ViewGroup>(R.id.layout_games_container)
        assertEquals(2, cards.childCount)
        // The card at index 1 is the one expected to open Sudoku.
        cards.getChildAt(1).performClick()

        val game = shadowOf(games).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, game.component!!.className)
        assertEquals("Sudoku", game.getStringExtra("extra_title"))
        assertTrue(game.getStringExtra("extra_url")!!.endsWith("/games/sudoku.html"))
    }
}
