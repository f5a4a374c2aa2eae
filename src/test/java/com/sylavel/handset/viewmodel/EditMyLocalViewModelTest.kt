/*
 * Drives EditMyLocalViewModel against a local server with two stored locations: it searches,
 * selects the only match and saves, then checks where the suburb went. With status SignedOut and a
 * token set, the save must reach the server under a c3po/ path and finish later, so the test waits
 * for it. With Failed, the state is already Saved when save() returns and no such request is made.
 * In both cases the suburb must end up in the preference held on EventBus. The entitlement is set
 * on a shared object, so each test puts it back to Initial afterwards.
 */
package com.sylavel.handset.viewmodel

import account.Failed
import account.Initial
import account.SignedOut
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.module.location.ArticleSection
import app.module.location.EventBus
import app.module.providers.LocationRepositoryProvider
import app.preferences2.PreferenceSaveState
import app.saved.EntitlementManager
import app.saved.PrefsStore
import com.sylavel.commonapi.model.location.Location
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

/** My Local: the suburb is picked from the stored locations and saved where the entitlement says. */
@RunWith(RobolectricTestRunner::class)
class EditMyLocalViewModelTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        // Each test gets a fresh server over its own temporary folder; the two stored locations
        // are what search() filters, and pickAndSave needs every query to match exactly one of
        // them.
        server = StandInServer.startForApp(data.root.toPath())
        PrefsStore.setLocations(app, listOf(Location("2000", "Sydney"), Location("2010", "Surry Hills")))
    }

    @After fun stop() {
        server.close()
        EntitlementManager.setEntitlementStatus(Initial)
    }

    /**
     * Idles the main looper every 20 ms until the condition holds and fails after ten seconds;
     * Robolectric runs queued main-thread work only when the looper is idled.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun pickAndSave(query: String): EditMyLocalViewModel {
        val viewModel = EditMyLocalViewModel(app, LocationRepositoryProvider.provide(app))
        viewModel.search(query)
        // single() throws unless the search left exactly one location; of the two stored, only
        // Surry Hills can match "surry" and only Sydney's 2000 can match "2000".
        viewModel.selectLocation(viewModel.stateFlow.value.locations.single())
        viewModel.save()
        return viewModel
    }

    private fun heldSuburb() = (EventBus.instance.preferenceFlow.value as ArticleSection).preference.suburb

    /**
     * Only requests under c3po/ count as preference-service traffic, and other requests to the
     * server are ignored.
     */
    private fun preferenceRequests() = server.requests().filter { it.path.startsWith("c3po/") }

    @Test
    fun anEntitledUserSavesTheSuburbOnThePreferenceService() {
        EntitlementManager.setEntitlementStatus(SignedOut)
        // My News hands the signed-in user's token to the shared preferences repository.
        LocationRepositoryProvider.provide(app).setToken("user-token")
        val viewModel = pickAndSave("surry")

        waitFor { viewModel.stateFlow.value.preferenceSaveState == PreferenceSaveState.Saved }
        assertTrue(preferenceRequests().any { it.text().contains("myLocal") && it.text().contains("Surry Hills") })
        assertEquals("Surry Hills", heldSuburb())
    }

    @Test
    fun withoutEntitlementTheSuburbIsKeptOnTheDevice() {
        EntitlementManager.setEntitlementStatus(Failed)
        val viewModel = pickAndSave("2000")

        assertEquals(PreferenceSaveState.Saved, viewModel.stateFlow.value.preferenceSaveState)
        assertEquals("Sydney", heldSuburb())
        // When unentitled, no c3po/ request may be made at all, not merely none that carries the
        // suburb.
        assertFalse(preferenceRequests().any())
    }
}
