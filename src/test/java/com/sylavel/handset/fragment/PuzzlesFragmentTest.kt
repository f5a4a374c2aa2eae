package com.sylavel.handset.fragment

import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.config.ConfigCallback
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.config.model.Section
import com.sylavel.handset.config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

/** J34: the games screen shows one card per game of the app config; a tap hands the game to the host. */
@RunWith(RobolectricTestRunner::class)
class PuzzlesFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    class Host : FragmentActivity(), PuzzlesFragment.PuzzleSelectedListener {
        val chosen = ArrayList<Section>()
        override fun onPuzzleSelected(gameSection: Section) {
            chosen += gameSection
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun showsAGameCardPerConfiguredGameAndHandsATapToTheHost() {
        File(tmp.root, "your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json").apply { parentFile!!.mkdirs() }
            .writeText("""{"games":[
                {"title":"Crossword","route":"games/crossword","url":"{{standin}}/games/crossword","icon":"drawable/ic_location"},
                {"title":"Sudoku","route":"games/sudoku","url":"{{standin}}/games/sudoku","icon":"drawable/ic_location_gray"}]}""")
        StandInServer.startForApp(tmp.root.toPath()).use {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            @Suppress("UNCHECKED_CAST")
            val configs = ConfigManager.getInstance(context) as ConfigManager<AppConfig>
            configs.reset()
            configs.init(context, false, "4.5.0")
            var loaded = false
            val callback = object : ConfigCallback<AppConfig> {
                override fun onSuccess(config: AppConfig?) { loaded = true }
                override fun onError(error: Exception?) { loaded = true }
            }
            configs.fetch(AppConfig::class.java, callback)
            waitFor { loaded }

            val host = Robolectric.buildActivity(Host::class.java).setup().get()
            host.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PuzzlesFragment.newInstance())
                .commitNow()

            val cards = host.findViewById<ViewGroup>(R.id.layout_games_container)
            assertEquals(2, cards.childCount)
            cards.getChildAt(1).performClick()
            assertEquals(listOf("Sudoku"), host.chosen.map { it.title })
        }
    }
}
