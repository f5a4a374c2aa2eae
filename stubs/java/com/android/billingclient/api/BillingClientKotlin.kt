/*
 * Stands in for Play Billing's Kotlin extensions (billing-ktx), which no registry here serves:
 * the suspending form of BillingClient.acknowledgePurchase, handing on to the served billing
 * library's callback form.
 */
@file:JvmName("BillingClientKotlinKt")

package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { cont ->
        acknowledgePurchase(params) { result -> cont.resume(result) }
    }
