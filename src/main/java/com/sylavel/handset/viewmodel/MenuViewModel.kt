/*
 * Holds the explore, footer and site-map menu lists as read-only StateFlows and records analytics
 * when a menu section is opened. refreshSections reloads all three lists when the ViewModel is
 * created, whenever the receipt service reports a subscription result, and whenever an
 * AnalyticsEventData is posted on the default EventBus. The explore and footer lists drop
 * subscriber-only sections for users who are not subscribed. The bus and listener registrations
 * made in init are undone in onCleared.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import tl.AnalyticsTracker
import app.saved.NielsenTracker
import app.saved.SubscriptionChecks
import com.news.receipt.utils.SubscriptionStatus
import com.news.receipt.utils.SubscriptionStatusListener
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.config.model.Section
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.config.AppConfig
import com.smedia.newspaper.ncntnews.R
import events.AnalyticsEventData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import appconfig.ConfigLoader
import java.util.Locale

class MenuViewModel(application: Application) : ViewModel(),
    SubscriptionStatusListener {

  private val app = application
  /**
   * Read once at construction. Later refreshes reuse these same menu lists and only re-apply the
   * subscriber filter to them.
   */
  private var config: AppConfig =
  ConfigManager.getInstance(application).getConfig(
      AppConfig::class.java) as AppConfig

  private val exploreSections = MutableStateFlow<List<Section>>(listOf())
  val exploreSectionsFlow: StateFlow<List<Section>> = exploreSections

  private val footerSections = MutableStateFlow<List<Section>>(listOf())
  val footerSectionsFlow: StateFlow<List<Section>> = footerSections

  private val siteMapSections = MutableStateFlow<List<Section>>(listOf())
  val siteMapSectionsFlow: StateFlow<List<Section>> = siteMapSections

  /**
   * Registering here and unregistering in onCleared keeps the bus and the receipt service from
   * calling into this ViewModel after it is cleared.
   */
  init {
    EventBus.getDefault().register(this)
    (application as? BaseApplication)?.receiptService?.addSubscriptionListener(this)
    refreshSections()
  }

  /**
   * Keeps a section when it is not subscriber-only or the app reports a subscription. For example,
   * [A, B] where only B is subscriber-only gives [A] for a non-subscriber. An empty input gives an
   * empty list.
   */
  private fun filterForSubscribers(sections: List<Section>): List<Section> {
    val filteredSections = mutableListOf<Section>()
    for (section in sections) {
      if (!section.showOnlyForSubscribers ||
          SubscriptionChecks.isSubscribed(app)) {
        filteredSections.add(section)
      }
    }
    return filteredSections
  }

  /**
   * Always sends a page event with the section title in lowercase under the NAME key. An
   * index-view event is sent only when firstLevel is true.
   */
  private fun trackNavigation(pSection: Section, firstLevel: Boolean) {
    val map = HashMap<String, Any>()
    map[AnalyticsTracker.AnalyticsEvent.NAME.value] = pSection.title.lowercase(Locale.getDefault())

    AdobeAnalyticsReporter.getInstance().trackPage(
        app, app.getString(R.string.analytics_brand_name),
        app.getString(R.string.analytics_site_name),
        AnalyticsTracker.AnalyticsEvent.OPENED_NAVIGATION_ITEM.value,
        AnalyticsTracker.buildSection(pSection),
        null,
        map
    )

    if (firstLevel) {
      AdobeAnalyticsReporter.getInstance()
          .trackIndexView(
              app,
              app.getString(R.string.analytics_brand_name),
              app.getString(R.string.analytics_site_name),
              app.getString(R.string.analytics_page_name_prefix),
              AnalyticsTracker.buildSection(pSection), null
          )
    }
  }

  /**
   * A null source list leaves that flow's previous value in place. The site-map list is published
   * without the subscriber filter.
   */
  private fun  refreshSections() {
    val siteMap = ConfigLoader.getSiteMap(app)
    siteMap?.sections?.let {
      siteMapSections.value = it
    }
    config.newsSdk.let { newsSdkConfig ->
      newsSdkConfig.exploreMenuSections?.let {
        exploreSections.value = filterForSubscribers(it)
      }
      newsSdkConfig.footerMenuSections?.let {
        footerSections.value = filterForSubscribers(it)
      }
    }
  }

  /**
   * The status itself is ignored; the refresh re-checks the subscription for the explore and
   * footer lists.
   */
  override fun onSubscriptionResult(status: SubscriptionStatus) {
    refreshSections()
  }

  override fun onCleared() {
    super.onCleared()
    EventBus.getDefault().unregister(this)
    (app as? BaseApplication)?.receiptService?.removeSubscriptionListener(this)
  }

  /**
   * Decides the first-level flag by matching slugs against the explore, footer and site-map lists
   * combined. For example, a section whose slug appears only in the footer list still counts as
   * first level, while a slug found in none of them does not.
   */
  fun openSection(section: Section) {
    val list = mutableListOf<Section>().apply {
      this.addAll(config.newsSdk.exploreMenuSections)
      this.addAll(config.newsSdk.footerMenuSections)
      this.addAll(ConfigLoader.getSiteMap(app)?.sections ?: listOf())
    }
    // Sections found in any menu are tracked as first level
    trackNavigation(section, list.firstOrNull { it.slug == section.slug } != null)

    // Sends the section slug, the app name and the section title to NielsenTracker.
    NielsenTracker.getInstance(app).sendMetadata(
        section.slug, app.getString(com.sollario.readerui.R.string.app_name), section.title
    )
  }

  /**
   * This subscriber gets events only because init registered the instance with the default bus.
   * Any AnalyticsEventData triggers a refresh, whatever its content.
   */
  @Subscribe
  fun onAuthEvent(event: AnalyticsEventData) {
    refreshSections()
  }
}
