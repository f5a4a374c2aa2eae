/*
 * Shows a subscription offer screen and starts a purchase through the application-wide receipt
 * service. onCreate registers this activity as a subscription listener, fills in the masthead, the
 * description and a terms line with two clickable links, then shows plan rows and wires their
 * buttons according to the flavour string. Each subscribe handler sets subscribeRequested,
 * prepares the receipt service for a product id and calls subscribe with the signed-in user's
 * email, which may be null. Results come back through onSubscriptionResult, which acts only while
 * a request is pending, and onDestroy removes the listener added in onCreate.
 */
package com.sylavel.handset.subscription

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.news.receipt.ReceiptService
import com.news.receipt.utils.SubscriptionStatus
import com.news.receipt.utils.SubscriptionStatusListener
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.api.auth.AuthAPI
import com.sylavel.handset.BaseActivity2
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.WebViewActivity
import com.sylavel.handset.config.AppConfig
import com.sylavel.api.config.ConfigManager
import com.smedia.newspaper.ncntnews.R
import tl.AnalyticsTracker

class MESubscribeActivity : BaseActivity2(), SubscriptionStatusListener {

    /**
     * Set just before each subscribe call and cleared in onSubscriptionResult, so only the first
     * result after a button press is acted on and any status reported at other times is ignored.
     */
    private var subscribeRequested: Boolean = false
    /**
     * Read from the application once, on first access in onCreate, and the same instance is then
     * kept by the lazy delegate for every later use in this activity.
     */
    private val receiptService: ReceiptService by lazy {
        (applicationContext as BaseApplication).receiptService
    }

    /**
     * Its userProfile email is passed to every subscribe call; a missing profile passes null.
     */
    private val accountManager: AuthAPI by lazy {
        AuthAPI.initializeInstance(this)
    }

    private fun onBackClicked(view: View) {
        this.finish()
    }

    /**
     * Monthly metro plan: clears the application's service and rebuilds it for the monthly product
     * id, then sets that SKU and subscribes.
     */
    private fun subscribeMonthly(view: View) {
        subscribeRequested = true
        (applicationContext as BaseApplication).receiptService = null
        (applicationContext as BaseApplication).initReceiptService(getString(R.string.receipt_service_product_id_prod))
        receiptService.setSku(getString(R.string.receipt_service_product_id_prod))
        receiptService.subscribe(accountManager.userProfile?.email, this)
    }

    /**
     * Yearly metro plan: the same sequence with the yearly product id, without first clearing the
     * application's service.
     */
    private fun subscribeYearly(view: View) {
        subscribeRequested = true
        (applicationContext as BaseApplication).initReceiptService(getString(R.string.receipt_service_product_id_prod_yearly))
        receiptService.setSku(getString(R.string.receipt_service_product_id_prod_yearly))
        receiptService.subscribe(accountManager.userProfile?.email, this)
    }

    /**
     * Single plan shown outside the listed flavours; rebuilds the service for the same product id
     * as subscribeMonthly and subscribes.
     */
    private fun subscribeOnr(view: View) {
        subscribeRequested = true
        (applicationContext as BaseApplication).receiptService = null
        (applicationContext as BaseApplication).initReceiptService(getString(R.string.receipt_service_product_id_prod))
        receiptService.subscribe(accountManager.userProfile?.email, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_subscription)

        // Registered before any subscribe button can be pressed, so a result can always reach
        // onSubscriptionResult.
        receiptService.addSubscriptionListener(this)

        intent.getStringExtra("PRIMARY_IMAGE_URL")
        findViewById<ImageView>(R.id.logo_image_view)?.setImageResource(R.drawable.logo_masthead_main)

        findViewById<ImageView>(R.id.back_image_view)?.apply {
            setOnClickListener(this@MESubscribeActivity::onBackClicked)
        }

        // unlock_premium is a format string whose placeholder receives the app label.
        val format = this.resources.getString(R.string.unlock_premium)
        val finalString = String.format(format, this.resources.getString(R.string.app_label))
        findViewById<TextView>(R.id.desc_text_view).text = finalString

        findViewById<TextView>(R.id.terms_desc_text_view)?.apply {
            val termsMessage = getString(R.string.terms_and_conditions_desc)
            val message = SpannableString(termsMessage + getString(R.string.breach_subscription_tc_pp))
            // Config is read once here and captured by both link spans, so later taps use the URLs
            // loaded at creation.
            val appConfig = ConfigManager.getInstance(applicationContext).getConfig(AppConfig::class.java) as AppConfig

            // Terms open in whatever app handles ACTION_VIEW for the configured URL.
            val termsAndConditions = object : ClickableSpan() {
                override fun onClick(p0: View) {
                    this@MESubscribeActivity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(appConfig.termsConditions)
                        )
                    )
                }
            }

            // Privacy opens inside the app's WebViewActivity, with the title and URL passed as
            // extras.
            val privacy = object : ClickableSpan() {
                override fun onClick(p0: View) {
                    startActivity(
                        Intent(
                            this@MESubscribeActivity.applicationContext,
                            WebViewActivity::class.java
                        ).apply {
                            putExtra("extra_title", getString(R.string.label_privacy))
                            putExtra("extra_url", appConfig.privacyPolicy)
                        }
                    )
                }
            }

            // Link ranges are fixed offsets into the appended policy text
            message.setSpan(
                privacy,
                termsMessage.length + 91,
                termsMessage.length + 105,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps each clickable range from growing if text is inserted
            // at its edges.
            message.setSpan(
                termsAndConditions,
                termsMessage.length + 110,
                termsMessage.length + 122,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = message
            setLinkTextColor(resources.getColor(R.color.app_black_color))
            // Without LinkMovementMethod the spans would draw as links but taps would never reach
            // their onClick.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight removes the coloured background a link would otherwise show
            // while pressed.
            setHighlightColor(Color.TRANSPARENT)
        }

        val billPlanMetrosMonthly = findViewById<LinearLayout>(R.id.billPlanMetrosMonthly)
        val billPlanMetrosYearly = findViewById<LinearLayout>(R.id.billPlanMetrosYearly)
        val billPlanOnrMonthly = findViewById<LinearLayout>(R.id.billPlanOnrMonthly)

        // "ntnews" matches none of the names tested below, so the else branch runs: only the Onr
        // row is visible and only subscribe_button3 gets a listener.
        val flavour: String = "ntnews"

        if (flavour == "thedailytelegraph" ||
            flavour == "heraldsun" ||
            flavour == "couriermail" ||
            flavour == "adelaideadvertiser" ||
            flavour == "thedailytelegraphsit" ||
            flavour == "thedailytelegraphuat") {

            billPlanMetrosMonthly.visibility = LinearLayout.VISIBLE
            billPlanMetrosYearly.visibility =  LinearLayout.VISIBLE
            // INVISIBLE keeps the Onr row's space in the layout, whereas the else branch uses GONE
            // to remove the metro rows entirely.
            billPlanOnrMonthly.visibility =  LinearLayout.INVISIBLE

            findViewById<Button>(R.id.subscribe_button1)?.apply {
                setOnClickListener(this@MESubscribeActivity::subscribeMonthly)
            }
            findViewById<Button>(R.id.subscribe_button2)?.apply {
                setOnClickListener(this@MESubscribeActivity::subscribeYearly)
            }
        } else {
            billPlanMetrosMonthly.visibility = LinearLayout.GONE
            billPlanMetrosYearly.visibility =  LinearLayout.GONE
            billPlanOnrMonthly.visibility =  LinearLayout.VISIBLE

            findViewById<Button>(R.id.subscribe_button3)?.apply {
                setOnClickListener(this@MESubscribeActivity::subscribeOnr)
            }
        }
    }

    override fun onDestroy() {
        // Mirrors the addSubscriptionListener call in onCreate, on the same lazily held service
        // instance.
        receiptService.removeSubscriptionListener(this)
        super.onDestroy()
    }

    override fun onSubscriptionResult(status: SubscriptionStatus) {
        // Results with no pending request are dropped; clearing the flag first means a repeated
        // callback for the same request is ignored too.
        if (!subscribeRequested) return
        subscribeRequested = false

        when (status) {
            // Returns RESULT_OK to the caller and closes the screen.
            SubscriptionStatus.SUBSCRIBED_CONNECTED -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Records the subscription-complete page in analytics, returns RESULT_OK, closes this
            // screen and opens MEConnectActivity.
            SubscriptionStatus.SUBSCRIBED_NOT_CONNECTED -> {
                AdobeAnalyticsReporter.getInstance().trackPage(this,
                    getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.USER_SUBSCRIPTION_COMPLETE.value, null, null, null)
                setResult(Activity.RESULT_OK)
                finish()
                // And finally take the user onto the Connect screen
                startActivity(Intent(applicationContext, MEConnectActivity::class.java))
            }
            // The screen stays open so the user can press a plan again, which sets
            // subscribeRequested afresh.
            SubscriptionStatus.NOT_SUBSCRIBED -> {
                Toast.makeText(this, "Unable to subscribe, please try again", Toast.LENGTH_LONG)
                    .show()
            }
            else -> {
            }
        }
    }

}
