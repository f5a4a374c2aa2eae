/*
 * Hosts SettingsFragment and acts on the row it reports. About, notifications and text size
 * replace the container and join the back stack, so Back returns to the list. Terms, privacy and
 * FAQ open WebViewActivity with the page URL from the app config.
 */
package com.sylavel.handset

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import appconfig.ConfigLoader
import com.smedia.newspaper.ncntnews.R
import com.sylavel.handset.fragment.AboutFragment
import com.sylavel.handset.fragment.CustomFontSettingFragment
import com.sylavel.handset.fragment.NotificationSettingsFragment
import com.sylavel.handset.fragment.SettingsFragment
import com.sylavel.handset.utils.SettingsItem

/**
 * Settings: hosts SettingsFragment and opens the sub-screen of each row it reports (about,
 * notifications, text size) or the config's page for terms, privacy and FAQ.
 */
class SettingsActivity : ToolbarActivity(), SettingsFragment.OnFragmentInteractionListener,
    AboutFragment.AboutLinkListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the shown fragment
        // and back stack, and replacing again would drop them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SettingsFragment.newInstance(null))
                .commit()
        }
    }

    override fun onItemSelected(settingsItem: SettingsItem) {
        // Loaded for every row, though only the three page rows read it; a null config gives null
        // URLs.
        val config = ConfigLoader.getAppConfig(this)
        // Any item not matched below falls to the empty else branch and does nothing.
        when (settingsItem) {
            SettingsItem.ABOUT -> show(AboutFragment.newInstance())
            SettingsItem.NOTIFICATION -> show(NotificationSettingsFragment.newInstance())
            SettingsItem.FONT_SIZE -> show(CustomFontSettingFragment.newInstance())
            SettingsItem.TERMS -> openPage(getString(R.string.label_terms_conditions), config?.termsConditions)
            SettingsItem.PRIVACY -> openPage(getString(R.string.label_privacy), config?.privacyPolicy)
            SettingsItem.FAQ -> openPage(getString(R.string.label_faq), config?.faqUrl)
            else -> {}
        }
    }

    /**
     * Each sub-screen joins the back stack, so Back pops one level at a time.
     */
    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun openPage(title: String, url: String?) {
        // A missing config or URL opens nothing rather than an empty web view.
        if (url == null) return
        startActivity(Intent(this, WebViewActivity::class.java).apply {
            putExtra("extra_title", title)
            putExtra("extra_url", url)
        })
    }
}
