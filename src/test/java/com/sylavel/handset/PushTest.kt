/*
 * Checks which screen a tapped push notification opens, using the push configuration the
 * application sets up when it starts. The test builds none of its own. opened() reads the SDK's
 * private config field by reflection and asks its launch-intent provider for a notification's
 * PendingIntent. It then unwraps the saved Intent through the Robolectric shadow.
 */
package com.sylavel.handset

import android.app.PendingIntent
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The application configures push at start; a tapped notification opens the screen its keys name. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    private fun opened(keys: Map<String, String>): Intent {
        val sdk = MarketingCloudSdk.getInstance()
        // Reflection reads the "config" field straight off the SDK instance.
        val config = MarketingCloudSdk::class.java.getDeclaredField("config").apply { isAccessible = true }.get(sdk) as MarketingCloudConfig
        val pending: PendingIntent = config.notificationOptions.launchIntentProvider
            .getNotificationPendingIntent(app, NotificationMessage("Title", "Alert", keys))
        return shadowOf(pending).savedIntent
    }

    @Test
    fun aNotificationOpensTheArticleThePodcastsOrTheApp() {
        // A "capiID" key opens the deep-linked article screen, which gets the id as
        // "capi_article_id".
        val article = opened(mapOf("capiID" to "a1b2"))
        assertEquals(DeepLinkedArticleActivity::class.java.name, article.component!!.className)
        assertEquals("a1b2", article.getStringExtra("capi_article_id"))

        // A "podcasts" key opens the main screen, with the key's value passed as "link_slug".
        val podcasts = opened(mapOf("podcasts" to "daily"))
        assertEquals(MainActivity::class.java.name, podcasts.component!!.className)
        assertEquals("daily", podcasts.getStringExtra("link_slug"))

        // A key the provider does not handle falls back to the splash screen.
        assertEquals(SplashScreenActivity::class.java.name, opened(mapOf("other" to "x")).component!!.className)
    }
}
