/*
 * Tests EditMyNewsViewModel against a site map stored before each test: the topics on offer come
 * from its menu, and followed topics are saved according to the entitlement status. With
 * SignedOut, a stored profile and a token, the save is sent to the server under c3po/, carries the
 * profile's think_id and finishes later, so the test waits for it. With Failed, the save is
 * already Saved when it returns and no c3po/ request is made. In both cases the followed ids must
 * be held on EventBus in follow order. The entitlement is reset to Initial after each test.
 */
package com.sylavel.handset.viewmodel

import account.Failed
import account.Initial
import account.SignedOut
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.CredentialsStorage
import app.module.location.ArticleSection
import app.module.location.EventBus
import app.module.providers.LocationRepositoryProvider
import app.saved.EntitlementManager
import app.saved.PrefsStore
import com.auth0.android.result.UserProfile
import com.google.gson.Gson
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.config.model.sitemap.SiteMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import state.SaveStatus

/** Edit My News: topics offered from the site map, followed, and saved where the entitlement says. */
@RunWith(RobolectricTestRunner::class)
class EditMyNewsViewModelTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        server = StandInServer.startForApp(data.root.toPath())
        // Three menu entries: two with content type section and one with type browser, which the
        // offered list must leave out.
        PrefsStore.setSiteMapConfig(app, Gson().fromJson("""{"menu": [
            {"title": "News", "route": "news", "content": {"type": "section"}},
            {"title": "Sport", "route": "sport", "content": {"type": "section"}},
            {"title": "Puzzles", "route": "puzzles", "content": {"type": "browser"}}
        ]}""", SiteMap::class.java))
    }

    @After fun stop() {
        server.close()
        EntitlementManager.setEntitlementStatus(Initial)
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

    private fun followAndSave(vararg slugs: String): EditMyNewsViewModel {
        val viewModel = EditMyNewsViewModel(app, LocationRepositoryProvider.provide(app))
        // Items from all sections are flattened so a slug can be found wherever it is listed;
        // single throws if a slug is missing or listed twice.
        val items = viewModel.screenStateFlow.value.sections.flatMap { it.items }
        // Follows are toggled in the order given, so followAndSave("sport", "news") expects sport
        // before news when heldTopics sorts by order.
        slugs.forEach { slug -> viewModel.onFollowToggled(true, items.single { it.id == slug }) }
        viewModel.savePreferences()
        return viewModel
    }

    /**
     * Sorting by each facet's order field makes the assertions check follow order rather than the
     * list position the facets happen to have.
     */
    private fun heldTopics() =
        (EventBus.instance.preferenceFlow.value as ArticleSection).preference.facets.sortedBy { it.order }.map { it.facetId }

    /**
     * Stores a profile whose extra claims map holds the given think_id under a profile URL key,
     * then sets config index 0 and initialises AuthAPI; the save test then looks for that id in
     * the request body.
     */
    private fun signIn(thinkId: String) {
        CredentialsStorage(app).setUserProfile(UserProfile("auth0|1", "Reader", null, null, "reader@example.com", true,
            null, null, null, mapOf("https://example.com/profile" to mapOf("think_id" to thinkId)), null, null, null))
        AuthAPI.getSharedInstance2().setConfigIndex(0)
        AuthAPI.initializeInstance(app)
        // My News hands the signed-in user's token to the shared preferences repository.
        LocationRepositoryProvider.provide(app).setToken("user-token")
    }

    @Test
    fun sectionsOfferedLeaveOutBrowserLinks() {
        val viewModel = EditMyNewsViewModel(app, LocationRepositoryProvider.provide(app))
        // Only the first section is checked: the browser-type entry must be absent and the two
        // section entries must keep menu order.
        assertEquals(listOf("news", "sport"), viewModel.screenStateFlow.value.sections.first().items.map { it.id })
    }

    @Test
    fun aSectionWithoutAContentTypeIsStillOffered() {
        // The site map from start() is replaced before the view model is built, because the
        // offered items are read straight from its first state.
        PrefsStore.setSiteMapConfig(app, Gson().fromJson("""{"menu": [
            {"title": "News", "route": "news", "content": {"type": "section"}},
            {"title": "Local", "route": "local"}
        ]}""", SiteMap::class.java))
        val viewModel = EditMyNewsViewModel(app, LocationRepositoryProvider.provide(app))
        // An entry with no content object is still offered, unlike one whose type is browser.
        assertEquals(listOf("news", "local"), viewModel.screenStateFlow.value.sections.first().items.map { it.id })
    }

    @Test
    fun anEntitledUsersTopicsAreSavedOnThePreferenceService() {
        signIn("think-9")
        EntitlementManager.setEntitlementStatus(SignedOut)
        val viewModel = followAndSave("sport", "news")

        waitFor { viewModel.screenStateFlow.value.saveStatus == SaveStatus.Saved }
        // The request must carry both the think_id set in signIn and a followed slug, which ties
        // the upload to that profile.
        assertTrue(server.requests().any { it.path.startsWith("c3po/") && it.text().contains("think-9") && it.text().contains("sport") })
        assertEquals(listOf("sport", "news"), heldTopics())
    }

    @Test
    fun withoutEntitlementTheTopicsAreKeptOnTheDevice() {
        EntitlementManager.setEntitlementStatus(Failed)
        val viewModel = followAndSave("news")

        // There is no wait here: the device-only save has already reached Saved when
        // savePreferences returns.
        assertEquals(SaveStatus.Saved, viewModel.screenStateFlow.value.saveStatus)
        assertEquals(listOf("news"), heldTopics())
        assertFalse(server.requests().any { it.path.startsWith("c3po/") })
    }
}
