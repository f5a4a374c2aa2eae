/*
 * Tests ReceiptService when no valid store purchase is in place, recording each status it reports
 * through a listener. Each test builds a service for one subscription product and removes the
 * listener at the end.
 */
package com.news.receipt

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.news.receipt.utils.SubscriptionStatus
import com.news.receipt.utils.SubscriptionStatusListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReceiptServiceTest {

    /**
     * Results are kept in arrival order, so a test can check the exact sequence of statuses.
     */
    private val results = mutableListOf<SubscriptionStatus>()
    private val listener = object : SubscriptionStatusListener {
        override fun onSubscriptionResult(status: SubscriptionStatus) {
            results.add(status)
        }
    }

    /**
     * Each call builds a new service and registers the shared listener on it.
     */
    private fun service(): ReceiptService =
        ReceiptService.Builder(ApplicationProvider.getApplicationContext())
            .withSkuSubscription("ncnt_digital_monthly")
            .withBase64EncodedPublicKey("")
            .build()
            .addSubscriptionListener(listener)

    @Test
    fun subscribingWithoutAStoreLeavesTheUserUnpaid() {
        val receiptService = service()
        // subscribe takes an activity, so a Robolectric activity is set up.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        receiptService.subscribe("reader@example.com", activity)
        // Idles the main looper, waits 200 ms for work off the main thread, then idles again so
        // anything it posted back is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one NOT_SUBSCRIBED result is reported.
        assertEquals(listOf(SubscriptionStatus.NOT_SUBSCRIBED), results)
        assertFalse(receiptService.isPlayStoreSubscribed())
        receiptService.removeSubscriptionListener(listener)
    }

    @Test
    fun anUnsignedPurchaseFromTheStoreDoesNotSubscribe() {
        val receiptService = service()
        // setEmail returns the billing object, non-null here, through which a store update is
        // delivered by hand.
        val billing = receiptService.setEmail("reader@example.com")!!
        // The purchase JSON is well formed, but its signature string is not a valid signature, and
        // the test expects the purchase to be rejected.
        val purchase = Purchase(
            """{"orderId":"GPA.1","productId":"ncnt_digital_monthly","purchaseState":0,""" +
                """"purchaseToken":"token-1","purchaseTime":1,"acknowledged":false,"autoRenewing":true}""",
            "not-a-signature"
        )

        // Calls the purchase update callback directly with an OK result.
        billing.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(purchase)
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(receiptService.isPlayStoreSubscribed())
        // No purchase is kept as the current valid purchase.
        assertEquals(null, billing.currentValidPurchase)
        receiptService.removeSubscriptionListener(listener)
    }

    @Test
    fun connectingAnAccountWithoutAStorePurchaseIsRefused() = runBlocking<Unit> {
        val receiptService = service()

        // Called inside runBlocking, so the checks below run after it returns.
        receiptService.connectAccount("reader@example.com")

        assertEquals(listOf(SubscriptionStatus.NOT_SUBSCRIBED), results)
        // Refused: a single NOT_SUBSCRIBED result and no connection.
        assertFalse(receiptService.isConnected())
        receiptService.removeSubscriptionListener(listener)
    }
}
