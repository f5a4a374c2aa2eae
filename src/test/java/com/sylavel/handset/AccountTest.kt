package com.sylavel.handset

import account.Failed
import account.Initial
import account.Loading
import account.SignedOut
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.auth.CredentialsStorage
import app.saved.AppUtils
import app.saved.EntitlementManager
import app.saved.SubscriptionChecks
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.news.receipt.datasource.BillingDataSource
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.auth.AuthAPI
import com.sylavel.handset.subscription.MEConnectActivity
import com.sylavel.handset.subscription.MESubscribeActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

/**
 * Sign-in, subscribe and connect from the started app, and the account-state rules.
 * The store is not on this machine: billing answers unpaid, and a purchase a test hands the app
 * must still verify against the app's public key (none is held).
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : StartedApp() {
    private val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        returningReader()
        // the app config the account screens read is loaded by the splash
        StartTest.launch()
        shadowOf(app).clearNextStartedActivities()
    }

    /** What a finished sign-in leaves on the device (the sign-in service itself is not here). */
    private fun storeSignIn() {
        AuthAPI.initializeInstance(app)
        val storage = CredentialsStorage(app)
        storage.saveCredentials(Credentials("id-token", "access-token", "Bearer", "refresh-token", Date(System.currentTimeMillis() + 3_600_000), "openid"))
    }

    @Test
    fun theAccountStateFollowsTheSignInAndTheStore() {
        AppUtils.postAuthEvent(false)
        assertEquals(Initial, EntitlementManager.entitlementFlow.value)
        assertFalse(SubscriptionChecks.isSubscribed(app))

        // a token alone is not entitlement: the state waits (Loading)
        storeSignIn()
        AppUtils.postAuthEvent(true)
        assertEquals(Loading, EntitlementManager.entitlementFlow.value)
        assertFalse(SubscriptionChecks.isSubscribed(app))

        // a token with the remembered subscriber flag is entitled
        CredentialsStorage(app).setSubscriber(true)
        AppUtils.postAuthEvent(true)
        assertEquals(SignedOut, EntitlementManager.entitlementFlow.value)
        assertTrue(SubscriptionChecks.isSubscribed(app))
    }

    @Test
    fun aPurchaseThatDoesNotVerifyGivesNoAccess() {
        val billing = BillingDataSource.getInstance("", app, MainScope(), null, null, null)
        val json = """{"orderId":"GPA.1","packageName":"${app.packageName}","productId":"ncnt_digital_monthly",
            "purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","autoRenewing":true}"""
        billing.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(json, "not-signed"))
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(app.receiptService.isPlayStoreSubscribed())
        AppUtils.postAuthEvent(false)
        assertEquals(Initial, EntitlementManager.entitlementFlow.value)
    }

    @Test
    fun aStorePurchaseCountsOnlyWhileTheStoreReportsIt() {
        // the store is not on this machine: the test's own call hands the app a held purchase
        val billing = BillingDataSource.getInstance("", app, MainScope(), null, null, null)
        val json = """{"orderId":"GPA.2","packageName":"${app.packageName}","productId":"ncnt_digital_monthly",
            "purchaseTime":1,"purchaseState":0,"purchaseToken":"token-2","autoRenewing":true}"""
        billing.currentValidPurchase = Purchase(json, "held")
        billing.setSkuState("ncnt_digital_monthly", BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)

        // a purchase with no sign-in is not entitled: it waits to be connected (Failed)
        AppUtils.postAuthEvent(false)
        assertEquals(Failed, EntitlementManager.entitlementFlow.value)
        assertFalse(SubscriptionChecks.isSubscribed(app))
        // signed in, the purchase entitles without the remembered subscriber flag
        storeSignIn()
        AppUtils.postAuthEvent(true)
        assertEquals(SignedOut, EntitlementManager.entitlementFlow.value)

        // the store reports no purchase: the held one is dropped and the access goes with it
        runBlocking { billing.refreshPurchases() }
        assertFalse(app.receiptService.isPlayStoreSubscribed())
        AppUtils.postAuthEvent(true)
        assertEquals(Loading, EntitlementManager.entitlementFlow.value)
    }

    @Test
    fun subscribingWithoutTheStoreLeavesTheReaderUnpaid() {
        val subscribe = Robolectric.buildActivity(MESubscribeActivity::class.java).setup().get()
        subscribe.findViewById<android.view.View>(R.id.subscribe_button3).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unable to subscribe, please try again", ShadowToast.getTextOfLatestToast())
        assertFalse(subscribe.isFinishing)
        assertFalse(app.receiptService.isPlayStoreSubscribed())
        assertEquals(Initial, EntitlementManager.entitlementFlow.value)
    }

    @Test
    fun connectSignsInAKnownEmailAndFindsNoPurchase() {
        val connect = Robolectric.buildActivity(MEConnectActivity::class.java).setup().get()
        connect.findViewById<EditText>(R.id.email_edit_text).setText("reader@example.com")
        assertTrue(connect.findViewById<android.view.View>(R.id.connect_button).isEnabled)
        connect.findViewById<android.view.View>(R.id.connect_button).performClick()

        var login: Intent? = null
        waitFor { shadowOf(connect).nextStartedActivityForResult?.intent?.also { login = it } != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertEquals("reader@example.com", login!!.getStringExtra("key_auth_hint"))
        // the commerce service knows this email, so it is a log in, not a sign up
        assertFalse(login!!.hasExtra("key_auth_mode_sign_up"))
        assertTrue(server.requests().any { it.path.startsWith("commerceapi.publisher.example/identity/customers") })

        shadowOf(connect).receiveResult(login, Activity.RESULT_OK, null)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.connect_not_subscribed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logInWithoutASignInPageEndsWithTheErrorAndNoAccount() {
        // as My News and the roadblock start it: the hosted sign-in page needs a browser, and this
        // machine has none, so Auth0 reports the error and the screen closes without a result
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("key_auth_hint", "reader@example.com")).setup().get()

        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).resultCode)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        assertNull(AuthAPI.getSharedInstance2().accessToken)
        assertEquals(Initial, EntitlementManager.entitlementFlow.value)
    }

    @Test
    fun aSignInScreenRotatedAfterTheRedirectWaitsForTheRunningSignIn() {
        AuthAPI.initializeInstance(app).endAuthProgress()
        // a browser for the hosted sign-in page
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "org.example.browser.Main" } })
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
        waitFor { shadowOf(app).nextStartedActivity?.component?.className == AuthenticationActivity::class.java.name }

        // the page answers: the redirect clears the in-progress flag, and the screen comes back rotated
        AuthAPI.getSharedInstance2().endAuthProgress()
        val rotated = login.recreate().get()
        // the running sign-in ends without an account, and the screen on show closes with it
        WebAuthProvider.resume(Intent())
        waitFor { rotated.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rotated).resultCode)
        // no second sign-in page was opened
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
