package com.sylavel.handset

import account.SignedOut
import android.content.Intent
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.auth.CredentialsStorage
import app.saved.AppUtils
import app.saved.EntitlementManager
import app.saved.PrefsStore
import com.google.gson.Gson
import com.sylavel.api.config.model.sitemap.SiteMap
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.sylavel.handset.fragment.SectionHolderFragment
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.auth.AuthAPI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration
import java.util.Date

/** J15-J17: the My News tab of the started app in each account state, and the edit screens it opens. */
@RunWith(RobolectricTestRunner::class)
class MyNewsTest {
    companion object {
        private lateinit var server: StandInServer

        @JvmStatic @BeforeClass fun startServer() {
            server = StandInServer.startForApp(StandInServer.defaultData())
        }

        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    private val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        app.getSharedPreferences(app.getString(R.string.shared_preferences_name), 0).edit()
            .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit()
    }

    private fun openMyNews(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, StartTest.launch()).setup().get()
        shadowOf(app).clearNextStartedActivities()
        main.findViewById<BottomNavigationView>(R.id.bottom_navbar).selectedItemId = R.id.bottom_nav_item_mynews
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // frames come with the clock; spinners elsewhere animate for ever, so nothing waits for idle
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** What a finished sign-in of a subscriber leaves on the device; My News with nothing followed yet. */
    private fun openMyNewsAsASubscriber(thinkId: String): MainActivity {
        val storage = CredentialsStorage(app)
        storage.saveCredentials(Credentials("id-token", "access-token", "Bearer", "refresh-$thinkId", Date(System.currentTimeMillis() + 3_600_000), "openid"))
        storage.setUserProfile(UserProfile("auth0|1", "Reader", null, null, "reader@example.com", true, null, null, null,
            mapOf("https://example.com/profile" to mapOf("think_id" to thinkId)), null, null, null))
        storage.setSubscriber(true)
        AuthAPI.initializeInstance(app)
        AppUtils.postAuthEvent(true)
        assertEquals(SignedOut, EntitlementManager.entitlementFlow.value)

        val main = openMyNews()
        waitFor { shows(main, app.getString(R.string.setup_my_news)) }
        // the topics offered come from the site map (the stand-in's sample one names no content types)
        PrefsStore.setSiteMapConfig(app, Gson().fromJson("""{"menu": [
            {"title": "News", "route": "news", "content": {"type": "section"}},
            {"title": "Sport", "route": "sport", "content": {"type": "section"}}]}""", SiteMap::class.java))
        return main
    }

    /** The Compose semantics of a screen, read from its views (no test rule: the app never idles). */
    private fun nodes(activity: Activity, merged: Boolean = true): List<SemanticsNode> = roots(activity.window.decorView)
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun withText(activity: Activity, text: String) =
        nodes(activity).filter { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    private fun shows(activity: Activity, text: String) =
        nodes(activity, merged = false).any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    private fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun tap(activity: Activity, text: String) = tap(withText(activity, text).first { SemanticsActions.OnClick in it.config })

    private fun nextScreen(): String = shadowOf(app).nextStartedActivity.component!!.className

    @Test
    fun anAnonymousReaderIsOfferedLogInAndSubscribe() {
        val main = openMyNews()
        waitFor { shows(main, app.getString(R.string.my_news_non_subscriber_message)) }

        tap(main, app.getString(R.string.already_subscriber))
        assertEquals(LoginActivity::class.java.name, nextScreen())
        tap(main, app.getString(R.string.new_here_start_trial))
        assertEquals(com.sylavel.handset.subscription.MESubscribeActivity::class.java.name, nextScreen())
    }

    @Test
    fun anEntitledReaderSetsUpMyLocalAndFollowsATopicThatShowsAsAMyNewsTab() {
        val main = openMyNewsAsASubscriber("think-1")
        assertTrue(shows(main, app.getString(R.string.my_news_subscriber_empty_preference_message)))

        tap(main, app.getString(R.string.add_my_location))
        val local = shadowOf(app).nextStartedActivity
        assertEquals(MyLocalEditActivity::class.java.name, local.component!!.className)
        val myLocal = Robolectric.buildActivity(MyLocalEditActivity::class.java, local).setup().get()
        waitFor { shows(myLocal, app.getString(R.string.location_search_hint)) }

        tap(main, app.getString(R.string.setup_my_news))
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(MyNewsEditActivity::class.java.name, edit.component!!.className)
        val editing = Robolectric.buildActivity(MyNewsEditActivity::class.java, edit).setup().get()
        val topics = { nodes(editing, merged = false).filter { SemanticsProperties.ToggleableState in it.config } }
        waitFor { topics().size == 2 }

        tap(topics()[1])
        // the save bar under the list (the other "save and exit" is in the order sheet, not shown)
        tap(withText(editing, app.getString(R.string.save_and_exit)).first { it.boundsInRoot.width > 0 })
        waitFor { editing.isFinishing }

        // saved on the preference service for this reader, and My News now holds My Local and Sport
        assertTrue(server.requests().any { it.path.startsWith("c3po/") && it.text().contains("think-1") && it.text().contains("sport") })
        var tabs: TabLayout? = null
        waitFor {
            tabs = main.supportFragmentManager.fragments.firstNotNullOfOrNull { tab ->
                tab.childFragmentManager.fragments.filterIsInstance<SectionHolderFragment>().firstOrNull()?.view?.let(::findTabs)
            }
            tabs?.tabCount == 2
        }
    }

    private fun findTabs(view: android.view.View): TabLayout? = when (view) {
        is TabLayout -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findTabs(view.getChildAt(it)) }
        else -> null
    }
}
