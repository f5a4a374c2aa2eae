/*
 * Drives the first-launch flow from the launcher's intent through the onboarding activity: the
 * get-started view is clicked, then the Compose skip button is pressed on the subscription
 * features page and again on the notification page. After that, the main activity must be the next
 * screen started, and the shared preference flag "onboarding_shown" must be true. The Compose
 * clock is paused, so the pages move on only as waitForText steps it.
 */
package com.sylavel.handset

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.smedia.newspaper.ncntnews.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first launch's onboarding: welcome, the subscription features (unpaid reader), the notification opt-in, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : StartedApp() {
    /**
     * An empty rule has no content of its own and finds the Compose content that the
     * Robolectric-built activity sets.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * Each poll moves the paused clock on one frame before it queries, so text that shows at the
     * end of an animation is still found.
     */
    private fun waitForText(text: String) = waitFor {
        compose.mainClock.advanceTimeByFrame()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun welcomeThenFeaturesThenNotificationsThenTheMainScreen() {
        // With auto-advance off, frames pass only inside waitForText.
        compose.mainClock.autoAdvance = false
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, StartTest.launch()).setup().get()
        // Drops intents recorded while launching, so the read at the end sees only what onboarding
        // started.
        shadowOf(app).clearNextStartedActivities()

        onboarding.findViewById<android.view.View>(R.id.get_started).performClick()
        waitForText(app.getString(R.string.subscribe_unlimited))
        compose.onNodeWithText(app.getString(R.string.skip)).performClick()

        waitForText(app.getString(R.string.onboarding_notification_title))
        compose.onNodeWithText(app.getString(R.string.skip)).performClick()
        // Runs the tasks posted by the last skip, so the start of the main screen and the
        // preference write are done before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(app.getSharedPreferences(app.getString(R.string.shared_preferences_name), 0).getBoolean("onboarding_shown", false))
    }
}
