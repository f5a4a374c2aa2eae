/*
 * Runs the preference repository against a local StandInServer serving from a temporary folder
 * that is new for each test. It then checks both the repository's results and the preference
 * published on EventBus.preferenceFlow. Each test builds its repository through repo(). State
 * carried between calls within a test lives in what the server stores and what the event bus
 * holds.
 */
package app.module.location

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.news.c3po.api.model.C3poHost
import com.news.c3po.models.FacetType
import com.news.c3po.models.LocalSettingsInput
import com.news.c3po.models.UserFacetInput
import com.sylavel.api.config.ServerHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The preference repository against the stand-in preference service: what it keeps per user. */
@RunWith(RobolectricTestRunner::class)
class C3poRepoTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: StandInServer

    @Before fun start() {
        // The server is started over the rule's temporary folder, so each test reads and writes a
        // folder of its own.
        server = StandInServer.startForApp(data.root.toPath())
    }

    @After fun stop() = server.close()

    private fun repo() = C3poRepo(
        C3poHost(ServerHost.url("c3po/"), null, "user-token", null),
        ApplicationProvider.getApplicationContext<Application>(),
        "ncntnews"
    )

    /**
     * Builds a route facet whose name is the slug in upper case and whose order sets its place
     * among the followed facets.
     */
    private fun topic(slug: String, order: Int) =
        UserFacetInput(slug, FacetType.route, slug.uppercase(), "ncntnews", order)

    /**
     * The cast throws ClassCastException when the flow holds anything other than an
     * ArticleSection.
     */
    private fun heldPreference() = (EventBus.instance.preferenceFlow.value as ArticleSection).preference

    @Test
    fun followedTopicsAreSavedRemotelyAndReadBack() = runBlocking {
        val repo = repo()
        var outcome: Triple<Boolean, Boolean, String>? = null
        // The callback keeps its three arguments; Triple(true, true, "") means two true flags and
        // an empty error text on success.
        repo.saveFacetsToFollow(listOf(topic("sport", 0), topic("business", 1)), emptyList(), "think-1") { f, u, e ->
            outcome = Triple(f, u, e)
        }
        assertEquals(Triple(true, true, ""), outcome)
        // Sorting by order gives sport then business, matching the orders 0 and 1 passed to
        // topic().
        assertEquals(listOf("sport", "business"), heldPreference().facets.sortedBy { it.order }.map { it.facetId })

        // Unfollowing goes by the stored facet's id field, not its facetId slug, so the id is
        // looked up from the held preference first.
        val sportId = heldPreference().facets.first { it.facetId == "sport" }.id
        repo.saveFacetsToFollow(emptyList(), listOf(sportId), "think-1", null)

        assertEquals(listOf("business"), heldPreference().facets.map { it.facetId })
        // getPreference must agree with the held preference after the removal.
        assertEquals(listOf("business"), repo.getPreference().facets.map { it.facetId })
    }

    @Test
    fun aFailedRemoteFollowIsReportedAndKeepsTheStoredPreference() = runBlocking {
        val repo = repo()
        // Closing the server before the call makes the remote save fail, which drives the error
        // path.
        server.close()
        var error = ""
        repo.saveFacetsToFollow(listOf(topic("sport", 0)), emptyList(), "think-2") { _, _, e -> error = e }

        assertEquals("Something went wrong while following preference.", error)
        // The held preference has no facets afterwards, so the failed follow added nothing.
        assertTrue(heldPreference().facets.isEmpty())
    }

    @Test
    fun myLocalIsSavedRemotely() = runBlocking {
        val settings = repo().saveLocationRemotely("think-3", LocalSettingsInput("2000", "Sydney"), true)

        // The result is nullable, hence settings?.suburb, while the postcode is read from the held
        // preference.
        assertEquals("Sydney", settings?.suburb)
        assertEquals("2000", heldPreference().postcode)
    }
}
