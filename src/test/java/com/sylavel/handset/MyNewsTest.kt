package com.sylavel.handset

import account.SignedOut
import adapters.ArticleAdapter
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.auth.CredentialsStorage
import app.preferences.UserPreferenceStore
import app.saved.AppUtils
import app.saved.EntitlementManager
import app.saved.PrefsStore
import com.android.billingclient.api.Purchase
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.news.c3po.models.Facet
import com.news.c3po.models.UserPreference
import com.news.receipt.datasource.BillingDataSource
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.article.component.ArticleSectionRow
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.config.model.sitemap.SiteMap
import com.sylavel.handset.fragment.SectionFragment2
import com.sylavel.handset.fragment.SectionHolderFragment
import com.sylavel.handset.subscription.MEConnectActivity
import com.sylavel.handset.subscription.MESubscribeActivity
import com.sylavel.handset.viewmodel.EditMyNewsViewModel
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.MainScope
import org.burnoutcrew.reorderable.ItemPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The My News tab of the started app in each account state, and the edit screens it opens. */
@RunWith(RobolectricTestRunner::class)
// the account states first: the main screen of one test stays (closing it stalls the next test's
// Compose), and its My News, on a store purchase, would post that test's followed topics
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MyNewsTest : StartedApp() {
    private val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    private fun openMyNews(): MainActivity {
        val main = HomeTest.startMain()
        shadowOf(app).clearNextStartedActivities()
        main.findViewById<BottomNavigationView>(R.id.bottom_navbar).selectedItemId = R.id.bottom_nav_item_mynews
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    companion object {
        /** What a finished sign-in leaves on the device; a subscriber's also holds the remembered subscriber flag. */
        fun signIn(thinkId: String, subscriber: Boolean) {
            val app: BaseApplication = ApplicationProvider.getApplicationContext()
            val storage = CredentialsStorage(app)
            storage.saveCredentials(Credentials("id-token", "access-token", "Bearer", "refresh-$thinkId", Date(System.currentTimeMillis() + 3_600_000), "openid"))
            storage.setUserProfile(UserProfile("auth0|1", "Reader", null, null, "reader@example.com", true, null, null, null,
                mapOf("https://example.com/profile" to mapOf("think_id" to thinkId)), null, null, null))
            storage.setSubscriber(subscriber)
            AuthAPI.initializeInstance(app)
            AppUtils.postAuthEvent(true)
        }
    }

    /** An entitled reader's My News with nothing followed yet. */
    private fun openMyNewsAsASubscriber(thinkId: String): MainActivity {
        signIn(thinkId, subscriber = true)
        assertEquals(SignedOut, EntitlementManager.entitlementFlow.value)

        val main = openMyNews()
        waitFor { shows(main, app.getString(R.string.setup_my_news)) }
        // the topics offered come from the site map (the stand-in's sample one names no content types)
        PrefsStore.setSiteMapConfig(app, Gson().fromJson("""{"menu": [
            {"title": "News", "route": "news", "content": {"type": "section"}},
            {"title": "Sport", "route": "sport", "content": {"type": "section"}}]}""", SiteMap::class.java))
        return main
    }

    /**
     * The Compose semantics of a screen, read from its views (no test rule: the app never idles),
     * laid out first as the rule does (Compose lays out when it draws, and nothing draws here).
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(activity: Activity, merged: Boolean = true): List<SemanticsNode> = roots(activity.window.decorView)
        .flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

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
    fun aReaderIsOfferedWhatTheirAccountStateLacks() {
        val main = openMyNews()
        val message = app.getString(R.string.my_news_non_subscriber_message)
        // anonymous: log in or start a trial
        waitFor { shows(main, message) && shows(main, app.getString(R.string.already_subscriber)) }
        tap(main, app.getString(R.string.already_subscriber))
        assertEquals(LoginActivity::class.java.name, nextScreen())
        tap(main, app.getString(R.string.new_here_start_trial))
        assertEquals(MESubscribeActivity::class.java.name, nextScreen())

        // signed in without a subscription: subscribe only
        signIn("think-2", subscriber = false)
        waitFor { shows(main, app.getString(R.string.label_subscribe)) }
        assertFalse(shows(main, app.getString(R.string.already_subscriber)))
        tap(main, app.getString(R.string.label_subscribe))
        assertEquals(MESubscribeActivity::class.java.name, nextScreen())

        // signed out, with a store purchase (the test's own: the store is not on this machine): connect it
        AuthAPI.getSharedInstance2().logout(null)
        val billing = BillingDataSource.getInstance("", app, MainScope(), null, null, null)
        billing.currentValidPurchase = Purchase("""{"orderId":"GPA.3","productId":"ncnt_digital_monthly","purchaseState":0,"purchaseToken":"token-3"}""", "held")
        billing.setSkuState("ncnt_digital_monthly", BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
        AppUtils.postAuthEvent(false)
        waitFor { shows(main, app.getString(R.string.connect_your_account)) }
        tap(main, app.getString(R.string.connect_your_account))
        assertEquals(MEConnectActivity::class.java.name, nextScreen())
        // "no thanks" leaves the purchase unconnected and offers setting up My News
        tap(main, app.getString(R.string.connect_journey_no_thanks))
        waitFor { shows(main, app.getString(R.string.setup_my_news)) }
    }

    @Test
    fun anEntitledReaderSetsMyLocalAndFollowsATopicThatShowAsMyNewsTabs() {
        val main = openMyNewsAsASubscriber("think-1")
        assertTrue(shows(main, app.getString(R.string.my_news_subscriber_empty_preference_message)))
        tap(main, app.getString(R.string.add_my_location))
        val local = shadowOf(app).nextStartedActivity
        assertEquals(MyLocalEditActivity::class.java.name, local.component!!.className)
        tap(main, app.getString(R.string.setup_my_news))
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(MyNewsEditActivity::class.java.name, edit.component!!.className)

        // My Local: search the suburbs the splash stored, pick one and save
        val myLocal = Robolectric.buildActivity(MyLocalEditActivity::class.java, local).setup().get()
        waitFor { shows(myLocal, app.getString(R.string.location_search_hint)) }
        nodes(myLocal).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("melb"))
        waitFor { withText(myLocal, "Melbourne").isNotEmpty() }
        tap(myLocal, "Melbourne")
        tap(myLocal, app.getString(R.string.save_and_exit))
        waitFor { myLocal.isFinishing }
        assertTrue(server.requests().any { it.path.startsWith("c3po/") && it.text().contains("Melbourne") })

        val editing = Robolectric.buildActivity(MyNewsEditActivity::class.java, edit).setup().get()
        val topics = { nodes(editing, merged = false).filter { SemanticsProperties.ToggleableState in it.config } }
        waitFor { topics().size == 2 }

        tap(topics()[1])
        // the tick shows at once
        waitFor { topics()[1].config[SemanticsProperties.ToggleableState] == ToggleableState.On }
        // the save bar under the list (the other "save and exit" is in the order sheet, not shown)
        tap(withText(editing, app.getString(R.string.save_and_exit)).first { it.boundsInRoot.width > 0 })
        waitFor { editing.isFinishing }

        // saved on the preference service for this reader, and My News now holds My Local (the suburb) and Sport
        assertTrue(server.requests().any { it.path.startsWith("c3po/") && it.text().contains("think-1") && it.text().contains("sport") })
        var holder: SectionHolderFragment? = null
        waitFor {
            holder = main.supportFragmentManager.fragments.firstNotNullOfOrNull { tab ->
                tab.childFragmentManager.fragments.filterIsInstance<SectionHolderFragment>().firstOrNull()
            }
            holder?.view?.let(::findTabs)?.tabCount == 2
        }
        assertEquals("Melbourne", findTabs(holder!!.requireView())!!.getTabAt(0)!!.text)

        // each tab lists its stories: the suburb's local section (its location-info), Sport from the app's own content host
        val stories = {
            holder!!.childFragmentManager.fragments.filterIsInstance<SectionFragment2>().flatMap { section ->
                ((section.view?.findViewById<RecyclerView>(R.id.section_recycler)?.adapter as? ArticleAdapter)?.items.orEmpty())
                    .filterIsInstance<ArticleSectionRow>().map { it.story.id }
            }
        }
        // (laid out as it waits: the pager makes its pages when laid out)
        waitFor { nodes(main); stories().containsAll(listOf("melbourne-1", "sport-1")) }
    }

    @Test
    fun editMyNewsShowsATopicsSubTopicsWhenItsChevronIsTapped() {
        PrefsStore.setSiteMapConfig(app, Gson().fromJson("""{"menu": [
            {"title": "Sport", "route": "sport", "content": {"type": "section"},
             "children": [{"title": "Netball", "route": "sport/netball", "content": {"type": "section"}}]}]}""", SiteMap::class.java))
        val editing = Robolectric.buildActivity(MyNewsEditActivity::class.java).setup().get()
        waitFor { shows(editing, "Sport") }
        assertFalse(shows(editing, "Netball"))

        // the chevron beside the topic (its description is the topic's title)
        tap(nodes(editing).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Sport") && SemanticsActions.OnClick in it.config })
        waitFor { shows(editing, "Netball") }
    }

    @Test
    fun editMyNewsKeepsEachMoveInTheOrderSheet() {
        // a reader who follows three of the site's topics
        UserPreferenceStore(app).savePreference(UserPreference("", listOf("news", "sport", "business").mapIndexed { order, slug ->
            Facet("android", slug, "", "", app.getString(R.string.label_website), "id-$slug", null, slug.uppercase(), order, "route")
        }.toMutableSet(), "pref-1", null, null, "", true))
        val editing = Robolectric.buildActivity(MyNewsEditActivity::class.java).setup().get()
        tap(editing, app.getString(R.string.edit_order))
        waitFor { withText(editing, app.getString(R.string.ordering_title)).first().boundsInRoot.top > 0 }
        val viewModel = ViewModelProvider(editing)[EditMyNewsViewModel::class.java]
        val order = { viewModel.orderedSectionsFlow.value.items.map { it.slug } }

        // what the sheet's list reports as News is dragged down a row, then down another
        viewModel.moveOrderedSection(ItemPosition(0, "news"), ItemPosition(1, "sport"))
        assertEquals(listOf("sport", "news", "business"), order())
        viewModel.moveOrderedSection(ItemPosition(1, "news"), ItemPosition(2, "business"))
        assertEquals(listOf("sport", "business", "news"), order())
    }

    private fun findTabs(view: android.view.View): TabLayout? = when (view) {
        is TabLayout -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findTabs(view.getChildAt(it)) }
        else -> null
    }
}
