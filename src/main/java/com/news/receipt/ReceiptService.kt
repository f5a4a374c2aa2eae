/*
 * Builds a subscription and receipt service that stores its configuration in
 * ReceiptServicePreference, then sets up billing, commerce and Mosaic data sources from that
 * configuration. Instances are made only through Builder.build(), which passes every setting to
 * the private constructor. The init block writes each non-null setting to preferences, picks the
 * SKU list, creates the data sources and then starts a collector on billing purchases. All
 * coroutines run in one main-thread scope, and the public methods forward to the billing or
 * commerce source, returning false or null when that source was never created.
 */
package com.news.receipt

import android.app.Activity
import android.content.Context
import com.news.receipt.datasource.BillingDataSource
import com.news.receipt.datasource.CommerceDataSource
import com.news.receipt.datasource.MosaicDataSource
import com.news.receipt.datasource.MosaicTokenGeneratorDataSource
import com.news.receipt.utils.ReceiptServicePreference
import com.news.receipt.utils.SubscriptionStatusListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The constructor is private, so Builder.build() is the only way to create an instance, and each
 * build repeats the preference writes and data source setup.
 */
class ReceiptService private constructor(
    context: Context,
    private val originApplicationName: String?,
    private val sourceApplicationName: String?,
    private val appId: String?,
    private var skuSubscription: String?,
    private val allSubscriptionSkus: Array<String>?,
    private val base64EncodedPublicKey: String?,
    private val mosaicClientId: String?,
    private val mosaicClientSecret: String?,
    private val mosaicApiKey: String?,
    private val auth0ClientId: String?,
    private val auth0ClientSecret: String?,
    private val commerceApiKey: String?,
    private val siteId: String?,
    private val dataSource: DataSource?
) {
    /**
     * Stays null when base64EncodedPublicKey is null, which turns every billing-backed method
     * below into a no-op or a false or null result.
     */
    private var billingDataSource: BillingDataSource? = null
    private var commerceDataSource: CommerceDataSource? = null

    private var mosaicDataSource: MosaicDataSource? = null

    /**
     * Set once in init and used both to create BillingDataSource and, through shadowing, as the
     * lambda name in the purchase collector.
     */
    private val skuList: Array<String>

    /**
     * The SupervisorJob added here replaces MainScope's job, so one failing child coroutine, such
     * as the token refresh, does not cancel the purchase collector.
     */
    private val lifecycleScope = MainScope() + SupervisorJob()

    private var preference: ReceiptServicePreference

    init {
        // Without an explicit SKU list, fall back to the single subscription SKU (if any).
        skuList = if (allSubscriptionSkus == null || allSubscriptionSkus.isEmpty()) {
            // Example: with allSubscriptionSkus null and skuSubscription "a", skuList is ["a"];
            // with both null or the array empty and no SKU, skuList is empty.
            skuSubscription?.let { arrayOf(it) } ?: arrayOf()
        } else allSubscriptionSkus

        // A null argument skips its setter, so this constructor leaves whatever the preference
        // already holds for that key untouched.
        preference = ReceiptServicePreference(context)
        originApplicationName?.let { preference.setOriginApplicationName(it) }
        sourceApplicationName?.let { preference.setSourceApplicationName(it) }
        appId?.let { preference.setAppId(it) }
        mosaicClientId?.let { preference.setMosaicClientId(it) }
        mosaicClientSecret?.let { preference.setMosaicClientSecret(it) }
        mosaicApiKey?.let { preference.setMosaicApiKey(it) }
        auth0ClientId?.let { preference.setAuth0ClientId(it) }
        auth0ClientSecret?.let { preference.setAuth0ClientSecret(it) }
        // Stores the SKU given at build time; a later setSku changes only the field, not this
        // stored product id.
        this.skuSubscription?.let { preference.setProductId(it) }
        commerceApiKey?.let { preference.setCommerceApiKey(it) }
        siteId?.let { preference.setSiteId(it) }
        dataSource?.let { preference.setDataSource(it) }

        // Must run before postMessagesFromBillingFlow, whose collector reads billingDataSource and
        // would find it null otherwise.
        initializeDataSources(context)
        postMessagesFromBillingFlow()
    }

    private fun initializeDataSources(context: Context) {
        // Billing is created only when a public key was supplied.
        base64EncodedPublicKey?.let {
            // Receives the application context rather than the caller's context, together with the
            // service scope and the SKU list worked out in init.
            billingDataSource = BillingDataSource.getInstance(
                it,
                context.applicationContext,
                lifecycleScope,
                null,
                skuList,
                null
            )
        }
        commerceDataSource = CommerceDataSource(context = context)

        mosaicDataSource = MosaicDataSource(context = context)

        // The token refresh runs asynchronously on the service scope, so the constructor returns
        // without waiting for it to finish.
        lifecycleScope.launch {
            val refreshMosaicToken = MosaicTokenGeneratorDataSource(context)
            refreshMosaicToken.refreshToken(true)
        }
    }

    // Refreshes purchases whenever a new purchase of the configured subscription SKU arrives.
    private fun postMessagesFromBillingFlow() {
        lifecycleScope.launch {
            try {
                // Collection suspends for as long as the flow emits, and each emission is a list
                // of SKUs. The comparison uses the current skuSubscription, so setSku changes
                // which purchases trigger a refresh, and a list with the same SKU twice triggers
                // two refreshes. Any exception ends collection and is only printed.
                billingDataSource?.newPurchases?.collect { skuList ->
                    skuList.forEach { sku ->
                        if (sku == skuSubscription) {
                            billingDataSource?.refreshPurchases()
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns this for chaining; nothing is registered when billing is absent.
     */
    fun addSubscriptionListener(subscriptionStatusListener: SubscriptionStatusListener): ReceiptService {
        billingDataSource?.addSubscriptionListener(subscriptionStatusListener)
        return this
    }

    /**
     * Returns false when the email is null or when the commerce call yields null.
     */
    suspend fun checkEmailExist(email: String?): Boolean =
        email?.let { commerceDataSource?.validateEmail(it) } ?: false

    /**
     * The connected flag is cleared before the billing call, so it reads false while the
     * connection is pending and stays false if billing is absent.
     */
    suspend fun connectAccount(account: String?) {
        preference.setIsUserAccountConnected(false)
        billingDataSource?.connectAccount(account)
    }

    /**
     * Reports false when billing was never created, the same value as a failed check.
     */
    suspend fun isConnected(): Boolean = billingDataSource?.checkIsConnected() ?: false

    /**
     * Also returns false when billing was never created, so "no billing" and "not purchased" look
     * alike.
     */
    fun isPlayStoreSubscribed() = billingDataSource?.isPurchased() ?: false

    fun removeSubscriptionListener(subscriptionStatusListener: SubscriptionStatusListener): ReceiptService {
        billingDataSource?.removeSubscriptionListener(subscriptionStatusListener)
        return this
    }

    /**
     * Returns null when billing was never created; otherwise passes on whatever setEmail returns.
     */
    fun setEmail(email: String?): BillingDataSource? = billingDataSource?.setEmail(email)

    fun setForceRefreshToken(isForced: Boolean) {
        preference.setForceToRefreshToken(isForced)
    }

    /**
     * Affects later subscribe calls and the purchase filter in postMessagesFromBillingFlow.
     */
    fun setSku(value: String?) {
        skuSubscription = value
    }

    /**
     * Returns null when no SKU is set or billing was never created; otherwise it returns what
     * launchBillingFlow returns.
     */
    fun subscribe(accountId: String?, activity: Activity) = skuSubscription?.let { skuId ->
        billingDataSource?.launchBillingFlow(accountId, activity, skuId)
    }

    /**
     * Mutable settings holder whose fields default to null except dataSource, which defaults to
     * DataSource.PROD.
     */
    data class Builder(
        var context: Context,
        var originApplicationName: String? = null,
        var sourceApplicationName: String? = null,
        var appId: String? = null,
        var skuSubscription: String? = null,
        var allSubscriptionSkus: Array<String>? = null,
        var base64EncodedPublicKey: String? = null,
        var mosaicClientId: String? = null,
        var mosaicClientSecret: String? = null,
        var mosaicApiKey: String? = null,
        var auth0ClientId: String? = null,
        var auth0ClientSecret: String? = null,
        var commerceApiKey: String? = null,
        var siteId: String? = null,
        var dataSource: DataSource? = DataSource.PROD
    ) {

        /**
         * Each call builds a separate service with its own scope and data sources.
         */
        fun build() = ReceiptService(
            context = context,
            originApplicationName = originApplicationName,
            sourceApplicationName = sourceApplicationName,
            appId = appId,
            skuSubscription = skuSubscription,
            allSubscriptionSkus = allSubscriptionSkus,
            base64EncodedPublicKey = base64EncodedPublicKey,
            mosaicClientId = mosaicClientId,
            mosaicClientSecret = mosaicClientSecret,
            mosaicApiKey = mosaicApiKey,
            auth0ClientId = auth0ClientId,
            auth0ClientSecret = auth0ClientSecret,
            commerceApiKey = commerceApiKey,
            siteId = siteId,
            dataSource = dataSource
        )

        /**
         * Passing null here means build() writes no data source preference.
         */
        fun setDatasource(dataSource: DataSource?) = apply { this.dataSource = dataSource }

        fun withAllSubscriptionSkus(allSubscriptionSkus: Array<String>?) = apply { this.allSubscriptionSkus = allSubscriptionSkus }

        fun withAppId(appId: String) = apply { this.appId = appId }

        fun withAuth0ClientId(auth0ClientId: String?) =
            apply { this.auth0ClientId = auth0ClientId }

        fun withAuth0ClientSecret(auth0ClientSecret: String?) =
            apply { this.auth0ClientSecret = auth0ClientSecret }

        fun withBase64EncodedPublicKey(base64EncodedPublicKey: String?) =
            apply { this.base64EncodedPublicKey = base64EncodedPublicKey }

        fun withCommerceApiKey(commerceApiKey: String?) = apply { this.commerceApiKey = commerceApiKey }

        fun withMosaicApiKey(mosaicApiKey: String?) =
            apply { this.mosaicApiKey = mosaicApiKey }

        fun withMosaicClientId(mosaicClientId: String?) =
            apply { this.mosaicClientId = mosaicClientId }

        fun withMosaicClientSecret(mosaicClientSecret: String?) =
            apply { this.mosaicClientSecret = mosaicClientSecret }

        fun withOriginApplicationName(originApplicationName: String) = apply { this.originApplicationName = originApplicationName }

        fun withSiteId(siteId: String?) = apply { this.siteId = siteId }

        fun withSkuSubscription(skuSubscription: String?) =
            apply { this.skuSubscription = skuSubscription }

        fun withSourceApplicationName(sourceApplicationName: String) = apply { this.sourceApplicationName = sourceApplicationName }
    }
}
