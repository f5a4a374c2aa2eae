/*
 * Connects to Google Play Billing at construction and, once setup succeeds, queries the account's
 * subscriptions. Results from that query and from the purchase sheet both run through
 * processPurchaseList, which records a state per product in skuStates and hands each verified
 * purchase to processPurchase in the given scope. connectAccount links currentValidPurchase to a
 * publisher account through the commerce and receipt data sources and saves the outcome in
 * ReceiptServicePreference. Outcomes reach the registered SubscriptionStatusListeners. getInstance
 * keeps one instance, built from the arguments of the first call.
 */
package com.news.receipt.datasource

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.news.receipt.getTAG
import com.news.receipt.network.ReceiptServiceEndpointException
import com.news.receipt.utils.ReceiptServicePreference
import com.news.receipt.utils.Security
import com.news.receipt.utils.SubscriptionStatus
import com.news.receipt.utils.SubscriptionStatusListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Talks to Google Play Billing for the subscription products, keeps the state of each product,
 * verifies purchases against the app's public key and connects a valid purchase to the
 * publisher account (commerce and receipt services). One instance per process.
 */
class BillingDataSource private constructor(
    private val base64PublicKey: String,
    context: Context,
    private val scope: CoroutineScope,
    knownInappSKUs: Array<String>?,
    knownSubscriptionSKUs: Array<String>?,
    autoConsumeSKUs: Array<String>?
) : PurchasesUpdatedListener, BillingClientStateListener {

    enum class SkuState {
        SKU_STATE_UNPURCHASED, SKU_STATE_PENDING, SKU_STATE_PURCHASED, SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * Null arrays become empty lists; with no known products, processPurchaseList skips every
     * purchase as unknown.
     */
    private val knownInappSKUs: List<String> = knownInappSKUs?.toList() ?: emptyList()
    private val knownSubscriptionSKUs: List<String> = knownSubscriptionSKUs?.toList() ?: emptyList()
    val knownAutoConsumeSKUs: Set<String> = autoConsumeSKUs?.toSet() ?: emptySet()

    private val preference = ReceiptServicePreference(context)
    private val commerceDataSource = CommerceDataSource(context)
    private val auth0TokenGeneratorDataSource = Auth0TokenGeneratorDataSource(context)
    private val mosaicDataSource = MosaicDataSource(context)

    /**
     * Keys are product ids, and a later setSkuState overwrites the earlier state. A product with
     * no entry counts as not purchased in isPurchased.
     */
    private val skuStates = HashMap<String, SkuState>()

    val newPurchaseFlow = MutableStateFlow<List<String>>(emptyList())
    val newPurchases: Flow<List<String>> = newPurchaseFlow

    val subscriptionStatusListeners = mutableListOf<SubscriptionStatusListener>()

    var currentValidPurchase: Purchase? = null
    var isConnected = false
    var isSubscriptionButtonClicked = false
    var email: String? = null
        private set

    /**
     * The client reports purchases to onPurchasesUpdated on this object, and pending purchases are
     * enabled for one-time products.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(getTAG(this), "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Purchases are queried only after a successful setup; any other code just ends in the
            // log line above.
            scope.launch { refreshPurchases() }
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(getTAG(this), "billing service disconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // Only an OK code with a purchase list returns early. OK with a null list falls
            // through to the not-subscribed notice below.
            BillingResponseCode.OK -> if (purchases != null) {
                processPurchaseList(purchases)
                return
            }
            BillingResponseCode.USER_CANCELED -> Log.i(getTAG(this), "purchase cancelled by the user")
            BillingResponseCode.ITEM_ALREADY_OWNED -> Log.i(getTAG(this), "subscription already owned")
            else -> Log.e(getTAG(this), "purchase failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
        // No purchase came back from the flow the user started.
        if (isSubscriptionButtonClicked) {
            // Cleared before notifying, so a later failure without a new launchBillingFlow call
            // sends nothing.
            isSubscriptionButtonClicked = false
            notifyListeners(SubscriptionStatus.NOT_SUBSCRIBED)
        }
    }

    /**
     * Asks the store for the subscriptions this account holds. With none (or none verified) the
     * held purchase is dropped, so isPurchased() answers false.
     */
    suspend fun refreshPurchases() {
        // Wraps the store callback in a coroutine. A failed query resumes with an empty list
        // instead of throwing, which then counts as holding no subscription.
        val purchases = suspendCancellableCoroutine<List<Purchase>> { cont ->
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build()
            ) { result, list ->
                cont.resume(if (result.responseCode == BillingResponseCode.OK) list else emptyList())
            }
        }
        // Example: one PENDING purchase and nothing PURCHASED leaves no verified purchase. The
        // held purchase is cleared, isConnected is set false and every known subscription product
        // is reset; processing the list then marks that product PENDING.
        if (purchases.none { it.purchaseState == Purchase.PurchaseState.PURCHASED && isSignatureValid(it) }) {
            currentValidPurchase = null
            isConnected = false
            knownSubscriptionSKUs.forEach { setSkuState(it, SkuState.SKU_STATE_UNPURCHASED) }
        }
        processPurchaseList(purchases)
    }

    private fun processPurchaseList(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // A purchase is skipped, with its states left unchanged, when any of its products is
            // outside both known lists.
            if (!purchase.products.all { knownSubscriptionSKUs.contains(it) || knownInappSKUs.contains(it) }) {
                Log.e(getTAG(this), "unknown product in purchase: ${purchase.products}")
                continue
            }
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PENDING ->
                    purchase.products.forEach { setSkuState(it, SkuState.SKU_STATE_PENDING) }
                Purchase.PurchaseState.PURCHASED -> {
                    // Purchases whose signature does not verify against base64PublicKey get no
                    // state change and are not processed.
                    if (!isSignatureValid(purchase)) {
                        Log.e(getTAG(this), "invalid signature on purchase ${purchase.orderId}")
                        continue
                    }
                    purchase.products.forEach {
                        // The acknowledged flag picks which purchased state is stored; isPurchased
                        // accepts both.
                        setSkuState(
                            it,
                            if (purchase.isAcknowledged) SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
                            else SkuState.SKU_STATE_PURCHASED
                        )
                    }
                    // Each verified purchase in each list gets its own coroutine, and the loop
                    // does not wait for it.
                    scope.launch { processPurchase(this@BillingDataSource, purchase, Ref.BooleanRef()) }
                }
                else -> purchase.products.forEach { setSkuState(it, SkuState.SKU_STATE_UNPURCHASED) }
            }
        }
    }

    private fun isSignatureValid(purchase: Purchase): Boolean =
        Security.verifyPurchase(base64PublicKey, purchase.originalJson, purchase.signature)

    fun setSkuState(sku: String, state: SkuState) {
        skuStates[sku] = state
    }

    /**
     * True only when a purchase is held and at least one of its products is in a purchased state.
     * For example, products [a] with skuStates[a] PENDING gives false.
     */
    fun isPurchased(): Boolean =
        currentValidPurchase?.products?.any {
            skuStates[it] == SkuState.SKU_STATE_PURCHASED || skuStates[it] == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
        } ?: false

    suspend fun consumePurchase(purchase: Purchase) {
        // Consumes by purchase token. Only on OK are the products reset to unpurchased; a failure
        // just logs and keeps their states.
        val result = suspendCancellableCoroutine<BillingResult> { cont ->
            billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { billingResult, _ -> cont.resume(billingResult) }
        }
        if (result.responseCode == BillingResponseCode.OK) {
            purchase.products.forEach { setSkuState(it, SkuState.SKU_STATE_UNPURCHASED) }
        } else {
            Log.e(getTAG(this), "error consuming purchase: ${result.debugMessage}")
        }
    }

    /**
     * The purchase is connected once the publisher account of the signed-in email holds it.
     */
    suspend fun checkIsConnected(): Boolean =
        currentValidPurchase != null && preference.isUserAccountConnected()

    /**
     * Links the held purchase to the publisher account found for this email: the receipt goes to
     * the receipt service and the order to the customer's account on the commerce service.
     */
    suspend fun connectAccount(account: String?) {
        val purchase = currentValidPurchase
        // Without a held purchase, listeners hear NOT_SUBSCRIBED and the saved connected flag is
        // left as it was.
        if (purchase == null) {
            notifyListeners(SubscriptionStatus.NOT_SUBSCRIBED)
            return
        }
        var connected = false
        // A null or empty account skips all service calls and ends as SUBSCRIBED_NOT_CONNECTED.
        if (!account.isNullOrEmpty()) {
            try {
                val username = commerceDataSource.getUserInfo(account).username
                if (username != null) {
                    // A missing token is passed on as an empty string rather than stopping the
                    // connection.
                    val authToken = auth0TokenGeneratorDataSource.refreshToken()?.access_token ?: ""
                    // The receipt service call comes before the publisher update, and only the
                    // update's return value decides connected.
                    mosaicDataSource.addReceipt(purchase.purchaseToken, true)
                    connected = commerceDataSource.publisherAccount(username, authToken, purchase, null, null, null)
                }
            } catch (e: ReceiptServiceEndpointException) {
                // Service failures are logged and end as not connected, whatever the exception
                // type.
                Log.e(getTAG(this), "connect failed: ${e.message}")
            } catch (e: Exception) {
                Log.e(getTAG(this), "connect failed: ${e.message}")
            }
        }
        // Saved and cached in isConnected on every path past the null check, so checkIsConnected
        // reflects this attempt.
        preference.setIsUserAccountConnected(connected)
        isConnected = connected
        notifyListeners(if (connected) SubscriptionStatus.SUBSCRIBED_CONNECTED else SubscriptionStatus.SUBSCRIBED_NOT_CONNECTED)
    }

    /**
     * Starts the store's purchase sheet for the subscription product; the result comes back
     * through onPurchasesUpdated.
     */
    fun launchBillingFlow(accountId: String?, activity: Activity, sku: String) {
        // Set before the query, so any failure routed to onPurchasesUpdated sends NOT_SUBSCRIBED.
        isSubscriptionButtonClicked = true
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(ProductType.SUBS)
                        .build()
                )
            ).build()
        ) { result, details ->
            val productDetails: ProductDetails? = details.firstOrNull()
            // Only the first product and its first offer are used; any further offers are ignored.
            val offerToken = productDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken
            // Example: an OK query with no offer token still fails here. The OK result is passed
            // with a null list, so onPurchasesUpdated skips the early return and notifies
            // NOT_SUBSCRIBED.
            if (result.responseCode != BillingResponseCode.OK || productDetails == null || offerToken == null) {
                Log.e(getTAG(this), "no product details for $sku: ${result.responseCode} ${result.debugMessage}")
                activity.runOnUiThread { onPurchasesUpdated(result, null) }
                return@queryProductDetailsAsync
            }
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    )
                )
                .apply { accountId?.let { setObfuscatedAccountId(it) } }
                .build()
            // The sheet is launched on the UI thread. A refused launch is reported through
            // onPurchasesUpdated like any other failure; a successful one reports later through
            // the listener.
            activity.runOnUiThread {
                val launch = billingClient.launchBillingFlow(activity, params)
                if (launch.responseCode != BillingResponseCode.OK) {
                    onPurchasesUpdated(launch, null)
                }
            }
        }
    }

    fun setEmail(email: String?): BillingDataSource {
        this.email = email
        return this
    }

    fun addSubscriptionListener(listener: SubscriptionStatusListener) {
        // Adding the same listener twice keeps one entry, so it is notified once.
        if (!subscriptionStatusListeners.contains(listener)) {
            subscriptionStatusListeners.add(listener)
        }
    }

    fun removeSubscriptionListener(listener: SubscriptionStatusListener) {
        subscriptionStatusListeners.remove(listener)
    }

    private fun notifyListeners(status: SubscriptionStatus) {
        // Iterates a copy, so a listener may add or remove listeners from inside its callback.
        subscriptionStatusListeners.toList().forEach { it.onSubscriptionResult(status) }
    }

    companion object {
        @Volatile
        private var sInstance: BillingDataSource? = null

        @JvmStatic
        fun getInstance(
            base64PublicKey: String,
            context: Context,
            scope: CoroutineScope,
            knownInappSKUs: Array<String>?,
            knownSubscriptionSKUs: Array<String>?,
            autoConsumeSKUs: Array<String>?
        ): BillingDataSource = sInstance ?: synchronized(this) {
            // The second check inside the lock keeps two racing first calls from building two
            // clients. Once an instance exists, the arguments of any later call are ignored.
            sInstance ?: BillingDataSource(
                base64PublicKey, context, scope, knownInappSKUs, knownSubscriptionSKUs, autoConsumeSKUs
            ).also { sInstance = it }
        }
    }
}
