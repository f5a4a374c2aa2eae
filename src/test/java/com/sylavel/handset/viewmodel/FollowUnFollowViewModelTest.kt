/*
 * Builds a C3poRepo aimed at the server's c3po/ path and checks that, with entitlement Initial,
 * FollowUnFollowViewModel adds and removes a followed section only in the preference held on
 * EventBus. After follow, the preference must hold exactly one route facet with the section's
 * slug, name and domain. After unFollow it must be empty, and no request to a c3po path may have
 * reached the server at any point.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.module.location.ArticleSection
import app.module.location.C3poRepo
import app.module.location.EventBus
import app.saved.EntitlementManager
import account.Initial
import com.news.c3po.api.model.C3poHost
import com.news.c3po.models.FacetType
import com.sylavel.api.config.ServerHost
import com.sylavel.api.config.model.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Without entitlement a section is followed and unfollowed on the device only. */
@RunWith(RobolectricTestRunner::class)
class FollowUnFollowViewModelTest {
    @get:Rule
    val data = TemporaryFolder()

    private fun held() = (EventBus.instance.preferenceFlow.value as ArticleSection).preference

    @Test
    fun withoutEntitlementFollowsStayOnTheDevice() {
        StandInServer.startForApp(data.root.toPath()).use { server ->
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The status is set explicitly because it lives on a shared object, and this test
            // needs Initial, which means no upload.
            EntitlementManager.setEntitlementStatus(Initial)
            val repo = C3poRepo(C3poHost(ServerHost.url("c3po/"), null, "user-token", null), app, "ncntnews")
            val model = FollowUnFollowViewModel(app, repo)
            val section = Section("Sport", "sport", "ncntnews")

            model.follow(section)
            // Idling runs any main-looper work queued by follow before the held preference is
            // read.
            shadowOf(Looper.getMainLooper()).idle()

            // single() also fails if an earlier follow left a facet behind.
            val facet = held().facets.single()
            assertEquals("sport", facet.facetId)
            assertEquals("Sport", facet.name)
            assertEquals(FacetType.route.name, facet.type)
            assertEquals("ncntnews", facet.followedFromDomain)

            model.unFollow(section)
            shadowOf(Looper.getMainLooper()).idle()

            assertTrue(held().facets.isEmpty())
            assertTrue(server.requests().none { it.path.startsWith("c3po") })
        }
    }
}
