package com.sylavel.handset

import account.SignedOut
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.auth.AuthAPI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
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

    @get:Rule val compose = createEmptyComposeRule()
    private val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        app.getSharedPreferences(app.getString(R.string.shared_preferences_name), 0).edit()
            .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit()
    }

    private fun openMyNews(): MainActivity {
        // spinners elsewhere in the app animate for ever: the test moves the looper itself
        compose.mainClock.autoAdvance = false
        val main = Robolectric.buildActivity(MainActivity::class.java, StartTest.launch()).setup().get()
        shadowOf(app).clearNextStartedActivities()
        main.findViewById<BottomNavigationView>(R.id.bottom_navbar).selectedItemId = R.id.bottom_nav_item_mynews
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeByFrame()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun nextScreen(): String = shadowOf(app).nextStartedActivity.component!!.className

    @Test
    fun anAnonymousReaderIsOfferedLogInAndSubscribe() {
        openMyNews()
        compose.onNodeWithText(app.getString(R.string.my_news_non_subscriber_message)).assertExists()

        compose.onNodeWithText(app.getString(R.string.already_subscriber)).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
        compose.onNodeWithText(app.getString(R.string.new_here_start_trial)).performClick()
        assertEquals(com.sylavel.handset.subscription.MESubscribeActivity::class.java.name, nextScreen())
    }

    @Test
    fun anEntitledReaderWithNothingFollowedSetsUpMyNewsAndMyLocal() {
        // what a finished sign-in of a subscriber leaves on the device
        val storage = CredentialsStorage(app)
        storage.saveCredentials(Credentials("id-token", "access-token", "Bearer", "refresh-token", Date(System.currentTimeMillis() + 3_600_000), "openid"))
        storage.setUserProfile(UserProfile("auth0|1", "Reader", null, null, "reader@example.com", true, null, null, null,
            mapOf("https://example.com/profile" to mapOf("think_id" to "think-1")), null, null, null))
        storage.setSubscriber(true)
        AuthAPI.initializeInstance(app)
        AppUtils.postAuthEvent(true)
        assertEquals(SignedOut, EntitlementManager.entitlementFlow.value)

        openMyNews()
        waitFor { compose.onAllNodesWithText(app.getString(R.string.setup_my_news)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.my_news_subscriber_empty_preference_message)).assertExists()

        // the topics offered come from the site map (the stand-in's sample one names no content types)
        PrefsStore.setSiteMapConfig(app, Gson().fromJson("""{"menu": [
            {"title": "News", "route": "news", "content": {"type": "section"}},
            {"title": "Sport", "route": "sport", "content": {"type": "section"}}]}""", SiteMap::class.java))
        compose.onNodeWithText(app.getString(R.string.setup_my_news)).performClick()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(MyNewsEditActivity::class.java.name, edit.component!!.className)
        Robolectric.buildActivity(MyNewsEditActivity::class.java, edit).setup()
        waitFor { compose.onAllNodesWithText(app.getString(R.string.edit_pref_top_bar_heading)).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(app.getString(R.string.add_my_location)).performClick()
        val local = shadowOf(app).nextStartedActivity
        assertEquals(MyLocalEditActivity::class.java.name, local.component!!.className)
        Robolectric.buildActivity(MyLocalEditActivity::class.java, local).setup()
        waitFor { compose.onAllNodesWithText(app.getString(R.string.location_search_hint)).fetchSemanticsNodes().isNotEmpty() }
    }
}
