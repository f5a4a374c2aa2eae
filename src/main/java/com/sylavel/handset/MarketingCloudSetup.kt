/*
 * Configures the push-messaging SDK and keeps its registration (contact key and tags) in step with
 * preferences stored on the device. init stores the Application and the debug flag, then picks one
 * of two paths. If notification prefs are not marked updated and no tags are stored, it first
 * configures with the "_old" credential resources; DebugInitCallback copies the server's tags into
 * PrefsStore and then reconfigures with the current resources. Otherwise it goes straight to the
 * current resources. After that pass, ProdInitCallback sets the contact key, reconciles tags,
 * applies per-item notification tags and records the migration version. init must run before any
 * other member, because appContext is lateinit.
 */
package com.sylavel.handset

import tl.AnalyticsTracker
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.saved.AppUtils
import app.saved.PrefsStore
import com.google.android.gms.common.GoogleApiAvailability
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.api.auth.AuthAPI
import com.sylavel.handset.notification.LocalConfig
import com.sylavel.handset.notification.NotificationItem
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.smedia.newspaper.ncntnews.R
import java.util.Random

object MarketingCloudSetup {

    /**
     * Assigned only in init. Any member or callback that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Application

    /**
     * Only consumer is syncTags, which passes it to createUnknownUserId when no id token exists.
     */
    private var debugMode = false


    /**
     * Credential fields are empty until the first config build. loadCredentials overwrites all
     * four on every build, so they always hold the values from the most recent pass.
     */
    private var applicationId = ""
    private var accessToken = ""
    private var senderId = ""
    private var mid = ""


    /**
     * The SDK reports the outcome to initializationCallback, and that callback is where tag
     * syncing and any reconfiguration continue.
     */
    private fun configureSdk(
        config: MarketingCloudConfig,
        initializationCallback: (InitializationStatus) -> Unit
    ) {

        SFMCSdk.configure(
            appContext,
            SFMCSdkModuleConfig.build {
                pushModuleConfig = config
            },
            initializationCallback
        )
    }


    /**
     * Order matters here: getMarketingCloudConfigBuilder runs loadCredentials first, so mid
     * already belongs to this pass when setMid reads it. Registration waits for a contact key,
     * which syncTags and updateRegistration supply.
     */
    private fun buildMarketingCloudConfig(appIdAndTokenFlipped: Boolean) =
        getMarketingCloudConfigBuilder(appIdAndTokenFlipped)
            .setAnalyticsEnabled(true)
            .setProximityEnabled(false)
            .setGeofencingEnabled(false)
            .setMarketingCloudServerUrl(getAppString(R.string.exact_target_app_endpoint))
            .setMid(mid)
            .setDelayRegistrationUntilContactKeyIsSet(true)
            .setNotificationCustomizationOptions(
                NotificationCustomizationOptions.create(
                    R.drawable.status_bar_icon,
                    ::buildNotificationIntent,
                    ::createNotificationChannel
                )
            )
            .build(appContext)


    /**
     * The message is ignored, so every notification goes to the default channel.
     */
    private fun createNotificationChannel(
        context: Context,
        notificationMessage: NotificationMessage
    ) = NotificationManager.createDefaultNotificationChannel(context)

    /**
     * Picks the tap target from the message's custom keys in a fixed order: capiID, then podcasts,
     * then podcast_rss, else the splash screen. For example, keys {podcasts: "x", podcast_rss:
     * "y"} open MainActivity with link_slug "x".
     */
    private fun buildNotificationIntent(
        context: Context,
        notificationMessage: NotificationMessage
    ): PendingIntent {
        val targetIntent: Intent
        when {
            notificationMessage.customKeys().containsKey("capiID") -> {
                targetIntent = Intent(
                    context,
                    DeepLinkedArticleActivity::class.java
                ).apply {
                    putExtra(
                        "capi_article_id",
                        notificationMessage.customKeys()["capiID"] as String
                    )
                }
            }
            notificationMessage.customKeys().containsKey("podcasts") -> {
                targetIntent = Intent(context, MainActivity::class.java).apply {
                    putExtra("link_slug", notificationMessage.customKeys()["podcasts"] as String)
                }
            }
            notificationMessage.customKeys().containsKey("podcast_rss") -> {
                targetIntent = Intent(context, MainActivity::class.java).apply {
                    putExtra("link_slug", notificationMessage.customKeys()["podcast_rss"] as String)
                }
            }
            else -> {targetIntent = Intent(context, SplashScreenActivity::class.java)
            }
        }

        // A random request code usually keeps this PendingIntent from matching one made for an
        // earlier notification, so FLAG_UPDATE_CURRENT does not overwrite that one's extras.
        // FLAG_IMMUTABLE is added only from API 23.
        val pendingIntent = PendingIntent.getActivity(
            context, Random().nextInt(),
            targetIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBaseBuilder = NotificationManager.getDefaultNotificationBuilder(
            context,
            notificationMessage,
            NotificationManager.createDefaultNotificationChannel(context),
            R.drawable.status_bar_icon
        )

        notificationBaseBuilder.setContentIntent(
            NotificationManager.redirectIntentForAnalytics(
                context,
                pendingIntent,
                notificationMessage,
                true
            )
        )

       // Set a custom color for the notification
        notificationBaseBuilder.setColor(ContextCompat.getColor(appContext, R.color.theme_color_primary))


        // Return the launch intent wrapped for analytics
        return NotificationManager.redirectIntentForAnalytics(
            context,
            pendingIntent,
            notificationMessage,
            true
        )
    }

    /**
     * Joins the visible items as key=on pairs separated by pipes and leaves hidden items out. For
     * example, h3o_news shown, h3o_sports hidden and weather shown give "news=on|weather=on". An
     * empty or fully hidden list gives "". replace removes every occurrence of h3o_, not only a
     * leading one.
     */
    private fun buildNotificationSettingsString(notificationItems: List<NotificationItem>): String {
        val stringBuilder = StringBuilder()
        for (notificationItem in notificationItems) {
            if (!notificationItem.hide) {
                stringBuilder.append(notificationItem.key.replace("h3o_", ""))
                stringBuilder.append("=on|")
            }
        }
        // Each appended pair ends in a pipe, so only the final one is removed.
        if (stringBuilder.isNotEmpty()) {
            // remove the trailing pipe symbol if not empty
            stringBuilder.deleteCharAt(stringBuilder.lastIndex)
        }

        return stringBuilder.toString()
    }

    /**
     * Loading the credentials as a side effect means the fields read below always match the flag
     * passed in.
     */
    private fun getMarketingCloudConfigBuilder(appIdAndTokenFlipped: Boolean): MarketingCloudConfig.Builder {
        loadCredentials(appIdAndTokenFlipped)
        return MarketingCloudConfig.builder()
            .setApplicationId(applicationId)
            .setAccessToken(accessToken)
            .setSenderId(senderId)
    }

    private fun getAppString(id: Int) = appContext.getString(id)

    /**
     * true selects the current app id, token and mid resources, and false selects the "_old" ones.
     * The sender id is the same either way.
     */
    private fun loadCredentials(appIdAndTokenFlipped: Boolean) {
        applicationId = getAppString(
            if (appIdAndTokenFlipped)
                R.string.exact_target_app_id_prod
            else R.string.exact_target_app_id_prod_old
        )
        accessToken = getAppString(
            if (appIdAndTokenFlipped)
                R.string.exact_target_access_token_prod
            else R.string.exact_target_access_token_prod_old
        )
        senderId = getAppString(R.string.fcm_sender_id)
        mid = getAppString(
            if (appIdAndTokenFlipped) R.string.mc_mid
            else R.string.mc_mid_old
        )
    }

    /**
     * true selects the current credential resources. The follow-up work runs in ProdInitCallback.
     */
    private fun configureProdSdk() {
        val isProduction = true
        configureSdk(
            buildMarketingCloudConfig(isProduction),
            ProdInitCallback
        )
    }

    /**
     * Tracks a notification page event that carries the current settings string, with the default
     * flag fixed to true. Only syncTags calls it, on a clean install or when no tags were stored.
     */
    private fun reportNotificationSettings() {
        AdobeAnalyticsReporter.getInstance().trackPage(
            appContext,
            getAppString(R.string.analytics_brand_name),
            getAppString(R.string.analytics_site_name),
            AnalyticsTracker.AnalyticsEvent.NOTIFICATION.value, null,
            null,
            mapOf(
                "setting.notification.states" to buildNotificationSettingsString(
                    LocalConfig.getNotificationItems(appContext)
                ),
                "setting.notification.default" to true

            )
        )
    }

    /**
     * Receives the status of the pass that uses the current credentials. Status 1 triggers
     * syncTags.
     */
    private object ProdInitCallback : (InitializationStatus) -> Unit {

        override fun invoke(status: InitializationStatus) {
            when (status.status) {
                // initialization succeeded
                1 -> {
                    // syncTags gets the value as a parameter, so clearing the stored flag
                    // afterwards does not change what that sync uses.
                    val cleanInstall = PrefsStore.isNotificationPrefsUpdated(appContext)

                    syncTags(cleanInstall)
                    if (cleanInstall) PrefsStore.clearNotificationPrefsUpdated(appContext)
                }
                // initialization failed
                -1 -> {
                    GoogleApiAvailability.getInstance().showErrorNotification(
                        appContext,
                        status.status
                    )
                }
            }
        }

        /**
         * The body runs once requestSdk supplies the SDK instance.
         */
        private fun syncTags(cleanInstall: Boolean) {
            MarketingCloudSdk.requestSdk { marketingCloudSdk: MarketingCloudSdk ->
                marketingCloudSdk.regionMessageManager.disableGeofenceMessaging()

                val registrationManager = marketingCloudSdk.registrationManager
                val marketingTags = registrationManager.tags
                val prefMarketingTags = PrefsStore.getMarketingTags(appContext)
                // The contact key is the id token when one exists, otherwise an id from
                // PrefsStore. Committing it lets the delayed registration proceed.
                val userId =
                    AuthAPI.initializeInstance(appContext).idToken ?: PrefsStore.createUnknownUserId(
                        appContext,
                        debugMode
                    )
                registrationManager.edit().setContactKey(userId).commit()

                // Reconciliation compares only the sizes. Stored {a,b,c} with server {a}:
                // removeAll leaves {b,c}, which are added on the server. Stored {a} with server
                // {a,b}: the union {a,b} is saved locally. Equal sizes leave both sides as they
                // are.
                val noStoredTags = prefMarketingTags.isEmpty()
                if (noStoredTags)
                    PrefsStore.setMarketingTags(appContext, marketingTags)
                else {
                    if (prefMarketingTags.size > marketingTags.size) { // stored tags missing on the server are added back
                        prefMarketingTags.removeAll(marketingTags)
                        registrationManager.edit().addTags(prefMarketingTags).commit()
                    } else if (prefMarketingTags.size < marketingTags.size) {
                        prefMarketingTags.addAll(marketingTags)
                        PrefsStore.setMarketingTags(appContext, prefMarketingTags)
                    }
                }

                // An item's tag is re-applied on a clean install, when no tags were stored, or
                // when its version is above the recorded migration version. For example, with
                // recorded version 2 and items at versions 1 and 3, only the version-3 item is
                // updated, and notificationTagVersion ends at 3.
                val notificationItems = LocalConfig.getNotificationItems(appContext)
                val wasNotificationTagVersion = PrefsStore.getNotificationMigrationVersion(appContext)
                var notificationTagVersion = 0
                // Destructuring is positional: the second, fourth and fifth components are taken
                // as key, version and hide.
                for ((_, key, _, version, hide) in notificationItems) {
                    if (cleanInstall || noStoredTags || version > wasNotificationTagVersion) {
                        AppUtils.updateMarketingTag(
                            registrationManager,
                            key,
                            !hide
                        )
                    }
                    if (version > notificationTagVersion)
                        notificationTagVersion = version
                }

                // The settings report and the migration dialog flag exclude each other. The dialog
                // is flagged only on a normal start that brings in a newer item version.
                if (cleanInstall || noStoredTags) {
                    reportNotificationSettings()
                } else if (notificationTagVersion > wasNotificationTagVersion) {
                    PrefsStore.setNotificationMigrationDialogNeeded(appContext, true)
                }

                // Stores the highest item version seen, so the next run skips items already
                // applied. With no items this writes 0.
                PrefsStore.setNotificationMigrationVersion(appContext, notificationTagVersion)
            }
        }
    }


    /**
     * Receives the status of the "_old" credential pass. Both outcomes end in configureProdSdk.
     */
    private object DebugInitCallback : (InitializationStatus) -> Unit {
        override fun invoke(status: InitializationStatus) {
            when (status.status) {
                // initialization succeeded
                1 -> {
                    MarketingCloudSdk.requestSdk { syncTagsAfterInit(it) }
                }
                // initialization failed
                -1 -> configureProdSdk()
            }
        }

        /**
         * Saving the server's tags here gives the next ProdInitCallback stored tags (unless the
         * server has none), so syncTags reconciles instead of treating the run as a first sync.
         */
        private fun syncTagsAfterInit(marketingCloudSdk: MarketingCloudSdk) {
            val marketingTags = marketingCloudSdk.registrationManager.tags
            PrefsStore.setMarketingTags(appContext, marketingTags)
            configureProdSdk()
        }
    }

    /**
     * Both conditions must hold for the "_old" pass: prefs not marked updated, and no stored tags.
     */
    fun init(context: Application, debug: Boolean) {
        appContext = context
        debugMode = debug
        if (!PrefsStore.isNotificationPrefsUpdated(appContext)
            && PrefsStore.getMarketingTags(appContext).isEmpty()
        ) {
            /*
                Connect with the old keys and sync tags, then re-configure using the current keys
             */
            configureDebugSdk()
        } else configureProdSdk()
    }

    /**
     * Re-sends the contact key from the current id token. It uses the debug argument, not the
     * stored debugMode, to create an unknown-user id.
     */
    fun updateRegistration(debug: Boolean) {
        MarketingCloudSdk.requestSdk { sdk ->
            val userId =
                AuthAPI.initializeInstance(appContext).idToken ?: PrefsStore.createUnknownUserId(
                    appContext,
                    debug
                )
            sdk.registrationManager
                .edit()
                .setContactKey(userId)
                .commit()
        }
    }

    /**
     * false selects the "_old" credential resources. The result goes to DebugInitCallback.
     */
    private fun configureDebugSdk() {
        val appIdAndTokenFlipped = false
        configureSdk(
            buildMarketingCloudConfig(appIdAndTokenFlipped),
            DebugInitCallback
        )
    }
}
