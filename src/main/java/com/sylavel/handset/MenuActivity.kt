/*
 * Compose menu screen: the view model exposes three section flows, which are collected into
 * MenuContent, and each tapped item comes back to onMenuItemClick. That method routes on the
 * item's id to a launcher for another activity, the Play Store, an external app or the browser,
 * most of which read a Section from the item's additionalData. After routing, any item carrying a
 * Section is also passed to the view model.
 */
package com.sylavel.handset

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import tl.AnalyticsTracker
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.api.config.model.Section
import com.sylavel.module.comics.activity.ComicsChooserActivity
import app.models.MenuData
import com.sylavel.handset.utils.NavItem
import com.sylavel.handset.viewmodel.MenuViewModel
import com.smedia.newspaper.ncntnews.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.subscription.MenuContent
import ui.theme.PodcastScaffold

@AndroidEntryPoint
class MenuActivity : HiltMenuActivityBase() {

    private val viewModel by viewModels<MenuViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch { // launch a coroutine
            // The block runs each time the activity reaches STARTED, so setContent is called again
            // on every return to the foreground and the tree is rebuilt.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                setContent {
                    // collectAsState reads each flow's current value as state, so a new emission
                    // recomposes MenuContent with the updated lists.
                    val sections by viewModel.exploreSectionsFlow.collectAsState()
                    val sitemapSections by viewModel.siteMapSectionsFlow
                        .collectAsState()
                    val footerSections by viewModel.footerSectionsFlow
                        .collectAsState()

                    PodcastScaffold {
                        MenuContent(
                            exploreMenuSections = sections,
                            sitemapSections = sitemapSections,
                            footerSections = footerSections,
                            onItemClick = this@MenuActivity::onMenuItemClick,
                            onClose = { onBackPressedDispatcher.onBackPressed() }
                        )
                    }
                }
            }
        }
    }

    private fun openWebView(menuData: MenuData) {
        // Items without a Section payload open nothing; the menu item's title, not the section's,
        // becomes the page title.
        val section = (menuData.additionalData as? Section) ?: return
        val intent = Intent(applicationContext, WebViewActivity::class.java).apply {
            putExtra("extra_title", menuData.title)
            putExtra("extra_url", section.url)
            putExtra("extra_section", section)
        }
        startActivity(intent)
    }

    private fun onMenuItemClick(menuData: MenuData) {
        // SECTION_MENU_ITEM and NAV_BROWSER cast additionalData directly, so those items must
        // carry a Section. Ids that match no branch navigate nowhere but still reach the view
        // model call below.
        when (menuData.id) {
            NavItem.SECTION_MENU_ITEM.id -> {
                val section = menuData.additionalData as Section
                openSection(section)
            }
            NavItem.SAVED_ARTICLES.id -> openSavedArticles()
            NavItem.GAMES.id -> openGames(menuData)
            NavItem.SETTINGS.id -> openSettings()
            NavItem.SUPER_COACH.id -> openSuperCoach(menuData)
            NavItem.WEB_VIEW.id -> openWebView(menuData)
            NavItem.NAV_BROWSER.id -> {
                val url = (menuData.additionalData as Section).url
                openBrowser(url)
            }
            NavItem.SPORTS_SCORES.id -> openSportsScores(menuData)
            NavItem.COMICS.id -> startActivity(ComicsChooserActivity.createIntent(this, menuData.title, 0, 0))
        }

        (menuData.additionalData as? Section)?.let { viewModel.openSection(it) }
    }

    private fun openPlayStore(packageName: String) {
        // The market scheme opens a store app. If starting it throws, as when no app handles it,
        // the same package id opens in the browser over HTTP instead.
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            openBrowser("http://play.google.com/store/apps/details?id=$packageName")
        }
    }

    private fun openGames(menuData: MenuData) {
        val intent = Intent(applicationContext, GamesActivity::class.java)
        intent.putExtra("com.sylavel.GAMES_PAGE_TITLE", menuData.title)
        startActivity(intent)
    }

    private fun openSavedArticles() {
        startActivity(Intent(this, SavedArticlesActivity::class.java))
        AdobeAnalyticsReporter.getInstance().trackPage(
            this,
            getString(R.string.analytics_brand_name),
            getString(R.string.analytics_site_name),
            AnalyticsTracker.AnalyticsEvent.SAVED_ARTICLES_BOTTOM_NAVIGATION_CLICKED.value, null, null, null
        )
    }

    private fun openSection(section: Section) {
        when {
            // Browser and webview sections use the slug as the address, unlike the menu webview
            // route, which uses section.url.
            section.isBrowserItem() -> openBrowser(section.slug)
            section.isWebviewItem() -> openWebViewItem(section)
            else -> startActivity(SectionActivity.createIntent(section, this))
        }
    }

    private fun openSettings() {
        startActivity(Intent(applicationContext, SettingsActivity::class.java))
    }

    private fun openSportsScores(menuData: MenuData) {
        // No Section payload means no launch.
        val section = (menuData.additionalData as? Section) ?: return

        val intent = Intent(applicationContext, SportsActivity::class.java).apply {
            putExtra("ENDPOINT", section.endpoint)
            putExtra("SECTION_PATH", section.path)
            putExtra("TITLE", menuData.title)
        }
        startActivity(intent)
    }

    private fun openSuperCoach(menuData: MenuData) {
        val section = (menuData.additionalData as? Section) ?: return

        // Any exception from looking up or starting the app's launcher leads to its Play Store
        // page; with no package name nothing happens.
        try {
            val launchIntent = packageManager.getLaunchIntentForPackage(section.packageName)
            launchIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
            startActivity(launchIntent)
        } catch (e: Exception) {
            section.packageName?.let {
                openPlayStore(packageName = it)
            }
        }
    }

    private fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starts only when some activity can handle the URL, so an address no app handles is
        // dropped without an error.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openWebViewItem(section: Section) {
        val intent = Intent(applicationContext, WebViewActivity::class.java).apply {
            putExtra("extra_title", section.title)
            putExtra("extra_url", section.slug)
            putExtra("extra_section", section)
        }
        startActivity(intent)
    }
}
