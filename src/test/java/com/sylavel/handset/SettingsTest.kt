/*
 * Opens SettingsActivity over the main screen and steps through its rows. It checks which fragment
 * each row puts in the container, that the notification switches appear even when the push SDK was
 * missing on a first visit, and that the chosen text size scales article text. open clicks a row
 * and waits for one back stack entry, and back pops it and waits for SettingsFragment again, so
 * each visit starts from the settings list.
 */
package com.sylavel.handset

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import app.article.render.ConnectivityChecker
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.article.views.ScaledTextSizeTextView
import com.sylavel.handset.fragment.AboutFragment
import com.sylavel.handset.fragment.CustomFontSettingFragment
import com.sylavel.handset.fragment.NotificationSettingsFragment
import com.sylavel.handset.fragment.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen (as the menu opens it) shows the settings rows, each row its sub-screen; the text size chosen scales article text. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : StartedApp() {

    private fun SettingsActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    private fun SettingsActivity.open(row: Int) {
        findViewById<View>(row).performClick()
        // The row's fragment arrives through a back stack transaction that runs after the click,
        // so the test waits for a count of one. That count holds only when open is called from the
        // settings list.
        HomeTest.waitFor { supportFragmentManager.backStackEntryCount == 1 }
    }

    private fun SettingsActivity.back() {
        supportFragmentManager.popBackStack()
        // popBackStack is asynchronous, so the wait ends only once SettingsFragment is back in the
        // container.
        HomeTest.waitFor { shown() is SettingsFragment }
    }

    @Test
    fun notificationsLeftBeforeThePushSdkIsReadyShowTheirSwitchesWhenOpenedAgain() {
        val main = HomeTest.startMain()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(main, SettingsActivity::class.java)).setup().get()
        // the push SDK is still starting up when the notifications screen is opened and left
        val instance = MarketingCloudSdk::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val sdk = instance.get(null) as MarketingCloudSdk
        instance.set(null, null)
        settings.open(R.id.notification)
        settings.back()
        // init with the saved config brings back an SDK before the second visit.
        MarketingCloudSdk.init(MarketingCloudSdk::class.java.getDeclaredField("config").apply { isAccessible = true }.get(sdk) as MarketingCloudConfig)

        settings.open(R.id.notification)
        val switches = settings.shown()!!.requireView().findViewById<ViewGroup>(R.id.notification_fragment_container)
        // Passing means the second visit built its switches even though the first visit found no
        // SDK.
        HomeTest.waitFor { (0 until switches.childCount).any { switches.getChildAt(it) is Switch } }
    }

    private fun shownTexts(view: View): List<String> = when {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons and switches are TextViews, so their labels are collected too.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theSettingsRowsOpenTheirScreensAndTheTextSizeScalesArticleText() {
        val main = HomeTest.startMain()
        // as the menu's settings item opens it (MenuTest)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(main, SettingsActivity::class.java)).setup().get()
        assertTrue(settings.shown() is SettingsFragment)
        // each row shows its label; the environment switch (PROD, SIT, UAT) is not shown
        val shown = shownTexts(settings.shown()!!.requireView())
        // Each label id is turned into its string with getString, and containsAll passes when all
        // of them appear among the shown texts, in any order.
        assertTrue(shown.containsAll(listOf(R.string.label_login_register, R.string.label_notification, R.string.label_font_size,
            R.string.label_faq, R.string.label_terms_conditions, R.string.label_about).map(settings::getString)))
        // Only a text that is exactly "PROD" counts, so a label that merely contains it would not
        // fail this check.
        assertFalse("PROD" in shown)

        settings.open(R.id.about)
        assertTrue(settings.shown() is AboutFragment)
        settings.back()

        settings.open(R.id.notification)
        val notifications = settings.shown() as NotificationSettingsFragment
        val switches = notifications.requireView().findViewById<ViewGroup>(R.id.notification_fragment_container)
        HomeTest.waitFor { (0 until switches.childCount).any { switches.getChildAt(it) is Switch } }
        settings.back()

        settings.open(R.id.text_size)
        val fonts = settings.shown() as CustomFontSettingFragment
        val seekBar = fonts.requireView().findViewById<SeekBar>(R.id.text_size_seek_bar)
        seekBar.progress = 2
        // Setting progress from code does not call onStopTrackingTouch, so the listener is called
        // by hand, as the end of a drag would call it.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // Progress step 2 is expected to store a font scale of 1.3.
        assertEquals(1.3f, ConnectivityChecker.getFontScale(settings))

        val text = ScaledTextSizeTextView(settings)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
        // The view applies the stored scale to the size it is given: 20 px times 1.3 gives 26 px.
        assertEquals(26f, text.textSize, 0.01f)
    }
}
