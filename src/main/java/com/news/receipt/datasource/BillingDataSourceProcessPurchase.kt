/*
 * Finishes a Play Billing purchase by consuming or acknowledging it, then records it on the
 * BillingDataSource and reports the connection state. The purchase's products are checked against
 * knownAutoConsumeSKUs to set the caller-owned isPurchaseConsumable flag. A consumable purchase is
 * handed to consumePurchase. An unacknowledged one is acknowledged through the billing client.
 * Afterwards currentValidPurchase, isConnected and isSubscriptionButtonClicked are updated, and
 * listeners are notified or connectAccount is started.
 */
package com.news.receipt.datasource

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.news.receipt.datasource.BillingDataSource.SkuState
import com.news.receipt.getTAG
import com.news.receipt.utils.SubscriptionStatus
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Call acknowledge or consume on purchase to finish the transaction
 * with the user, then report the connection state to the subscription
 * status listeners.
 */
internal suspend fun CoroutineScope.processPurchase(
    bs: BillingDataSource,
    purchase: Purchase,
    isPurchaseConsumable: Ref.BooleanRef
) {
    val purchaseConsumptionInProcess = purchase
    // Order matters here. An auto-consume SKU sets the flag, and a later non-auto-consume SKU
    // clears it and stops the loop. For [auto, plain] the result is false. For [plain, auto] the
    // result is true, because the plain SKU comes first and changes nothing. If the caller passes
    // the flag already true, the first plain SKU takes the mixture branch.
    for (sku in purchase.products) {
        when {
            bs.knownAutoConsumeSKUs.contains(sku) -> {
                isPurchaseConsumable.element = true
            }
            isPurchaseConsumable.element -> {
                Log.e(getTAG(this), "Purchase cannot contain a mixture of consumable" +
                        "and non-consumable items: ${purchase.products}")
                isPurchaseConsumable.element = false
                break
            }
            else -> {
                // item is not consumable
            }
        }
    }
    if (isPurchaseConsumable.element) {
        bs.consumePurchase(purchaseConsumptionInProcess)
        // Products are emitted right after consumption is requested, without waiting for its
        // outcome here.
        bs.newPurchaseFlow.value = purchase.products
    } else {
        if (!purchase.isAcknowledged) {
            // The suspending extension from the billing KTX library suspends until the
            // acknowledgement result arrives.
            val acknowledgePurchaseResponseResult = bs.billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().apply {
                    setPurchaseToken(purchase.purchaseToken)
                }.build()
            )
            when (acknowledgePurchaseResponseResult.responseCode) {
                BillingResponseCode.OK -> {
                    for (sku in purchase.products) {
                        // SKU state moves to acknowledged only on OK. On any other code the
                        // failure is logged, but the products are still emitted below.
                        bs.setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
                    }
                }
                else -> {
                    Log.e(getTAG(this), "Error acknowledging purchase: ${purchase.products}")
                }
            }
            bs.newPurchaseFlow.value = purchase.products
        } else {
            // Already acknowledged; nothing to acknowledge or emit here.
        }
    }
    // Runs on every path, including an already-acknowledged purchase that emitted nothing.
    bs.currentValidPurchase = purchase
    bs.isConnected = bs.checkIsConnected()
    // After a button click the flag is cleared in both branches. A connected account notifies
    // every listener with SUBSCRIBED_CONNECTED, while an unconnected one starts connectAccount
    // with the stored email. Without a click, listeners hear only when connected.
    if (bs.isSubscriptionButtonClicked){
        if(bs.checkIsConnected()){
            bs.isSubscriptionButtonClicked = false
            bs.subscriptionStatusListeners.forEach {
                it.onSubscriptionResult(SubscriptionStatus.SUBSCRIBED_CONNECTED)
            }
        }
        else if(!bs.checkIsConnected()){
            bs.isSubscriptionButtonClicked = false
            bs.connectAccount(bs.email)
        }
    }
    else{
        if (bs.checkIsConnected()){
            bs.subscriptionStatusListeners.forEach {
                it.onSubscriptionResult(SubscriptionStatus.SUBSCRIBED_CONNECTED)
            }
        }
    }
}
