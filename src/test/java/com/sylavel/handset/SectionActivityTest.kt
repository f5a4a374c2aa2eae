package com.sylavel.handset

import account.Failed
import android.view.View
import app.saved.EntitlementManager
import appconfig.ConfigLoader
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.smedia.newspaper.ncntnews.R
import com.sylavel.handset.fragment.SectionFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A section of the site map, opened as the menu opens it, shows with its subsection tabs and its stories; a store subscriber without a sign-in follows it on the device, a signed-in subscriber on the preference service. */
@RunWith(RobolectricTestRunner::class)
class SectionActivityTest : StartedApp() {

    @Test
    fun aSiteMapSectionShowsItsTabsAndStoriesAndIsFollowedOnTheDevice() {
        val main = HomeTest.startMain()
        // the site map's sport section, with its subsections, as the menu opens it (MenuTest)
        val sport = ConfigLoader.getSiteMap(main)!!.sections!!.first { it.slug == "sport" }
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.createIntent(sport, main)).setup().get()

        assertEquals("Sport", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayoutSection)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals("Football", tabs.getTabAt(0)!!.text.toString())

        val section = activity.supportFragmentManager.findFragmentById(R.id.container) as SectionFragment2
        val list = section.requireView().findViewById<RecyclerView>(R.id.section_recycler)
        // Waits for the stories, so the follow state is read after the section has loaded.
        HomeTest.waitFor { list.adapter != null }
        val follow = activity.findViewById<TextView>(R.id.follow)
        assertEquals(View.INVISIBLE, follow.visibility) // a reader without an account or a purchase follows nothing

        EntitlementManager.setEntitlementStatus(Failed) // a store purchase without a sign-in, as the application works it out
        HomeTest.waitFor { follow.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.header_index_page_follow), follow.text.toString())

        follow.performClick()
        // The switch to "unfollow" shows that the follow was recorded on the device.
        HomeTest.waitFor { follow.text.toString() == activity.getString(R.string.header_index_page_unfollow) }
    }

    @Test
    fun aSignedInSubscriberFollowsASectionOnTheFirstVisitWithoutOpeningMyNews() {
        val main = HomeTest.startMain()
        // Signed in before the section is built, so this is the reader's first visit as a
        // subscriber.
        MyNewsTest.signIn("think-5", subscriber = true)
        val news = ConfigLoader.getSiteMap(main)!!.sections!!.first { it.slug == "news" }
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.createIntent(news, main)).setup().get()
        val follow = activity.findViewById<TextView>(R.id.follow)
        HomeTest.waitFor { follow.visibility == View.VISIBLE }

        follow.performClick()
        // posted on the preference service for this reader, which then answers it followed
        HomeTest.waitFor { follow.text.toString() == activity.getString(R.string.header_index_page_unfollow) }
        // The follow request carries this reader's id after "follow (userId:".
        assertTrue(server.requests().any { it.path.startsWith("c3po/") && it.text().contains("follow (userId:") && it.text().contains("think-5") })
    }
}
