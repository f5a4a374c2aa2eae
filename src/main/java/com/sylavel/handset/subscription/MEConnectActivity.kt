/*
 * Runs an email-driven screen that links an account to a subscription and reports the outcome. A
 * text watcher checks the typed email and enables the connect button only for a valid address.
 * Tapping connect asks the receipt service whether the email exists, then opens the login screen
 * in sign-in or sign-up mode with request code 1. On a successful login it asks the service to
 * connect the profile's email and re-authenticates; the outcome arrives later through
 * onSubscriptionResult. The connecting flag is shared state across these steps, and it decides
 * whether onResume and onSubscriptionResult act at all.
 */
package com.sylavel.handset.subscription

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.auth0.android.Auth0Exception
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.news.receipt.ReceiptService
import com.news.receipt.network.ReceiptServiceEndpointException
import com.news.receipt.utils.SubscriptionStatus
import com.news.receipt.utils.SubscriptionStatusListener
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.config.ConfigManager
import com.sylavel.handset.BaseActivity2
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.LoginActivity
import com.sylavel.handset.R
import com.sylavel.handset.WebViewActivity
import com.sylavel.handset.config.AppConfig

import app.binding.ConnectActivityBinding
import app.binding.OnboardingAdditionalBenefitsBinding

import kotlinx.coroutines.launch

/**
 * Implements SubscriptionStatusListener so the receipt service can push connection outcomes; the
 * listener is registered in onCreate and removed in onDestroy.
 */
class MEConnectActivity : BaseActivity2(), SubscriptionStatusListener {

    /**
     * Taken from the application object on first use, so every use here goes through the
     * application's one service instance.
     */
    private val receiptService: ReceiptService by lazy {
        (applicationContext as BaseApplication).receiptService
    }

    /**
     * Created on first use, which is inside onActivityResult after a successful login.
     */
    private val authManager: AuthAPI by lazy {
        AuthAPI.initializeInstance(this)
    }

    /**
     * onCreate passes binding.root to setContentView, so the lazy findViewById lookups below only
     * resolve once that has run.
     */
    private val binding: ConnectActivityBinding by lazy {
        ConnectActivityBinding.inflate(layoutInflater)
    }

    // The connect screen's views, looked up by id.
    private val email_edit_text by lazy { findViewById<AppCompatEditText>(R.id.email_edit_text) }
    private val connect_button by lazy { findViewById<AppCompatButton>(R.id.connect_button) }
    private val error_text_view by lazy { findViewById<AppCompatTextView>(R.id.error_text_view) }
    private val progress_bar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }
    private val about_policy_layout by lazy { findViewById<LinearLayout>(R.id.about_policy_layout) }
    private val skip by lazy { findViewById<AppCompatTextView>(R.id.skip) }
    private val description_text_view by lazy { findViewById<AppCompatTextView>(R.id.description_text_view) }
    private val terms_text_view by lazy { findViewById<AppCompatTextView>(R.id.terms_text_view) }
    private val connect_layout by lazy { findViewById<View>(R.id.connect_layout) }
    private val about_privacy by lazy { findViewById<AppCompatTextView>(R.id.about_privacy) }
    private val about_policy_text_view by lazy { findViewById<TextView>(R.id.about_policy_text_view) }

    /**
     * Results from the service that arrive while this is false are ignored, as are onResume's
     * button resets while it is true.
     */
    private var connecting: Boolean = false
    /**
     * Read from the launching intent in onCreate; when false, every outcome toast is suppressed.
     */
    private var showToast = true

    companion object

    private fun isValidEmail(target: CharSequence?): Boolean {
        return if (target == null || target.isEmpty()) {
            false
        } else {
            android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * Closes the screen without calling setResult here.
     */
    private fun onSkipClicked(v: View) {
        finish()
    }

    private fun onConnectClicked(v: View) {
        // connecting stays true while LoginActivity is shown, so onResume does not reset the
        // button; it is cleared in onSubscriptionResult or when login ends without success.
        connecting = true
        // Locks the email while the existence check and login run; it is unlocked on an endpoint
        // error, a cancelled login or some subscription outcomes.
        email_edit_text.isEnabled = false
        val authHint = email_edit_text.text.toString()

        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            updateConnectButton(false)
            connect_button.text = getString(R.string.connect_processing)

            val email = email_edit_text.text?.toString()

            // Only a non-empty email goes on to the existence check.
            if (email != null && email.isNotEmpty()) {
                try {
                    // Decides the login mode: a false result adds the sign-up extra so the login
                    // screen starts in sign-up mode.
                    val exist = receiptService.checkEmailExist(email)

                    val intent = Intent(this@MEConnectActivity, LoginActivity::class.java)
                    intent.putExtra("key_auth_hint", email)
                    if (!exist) {
                        intent.putExtra("key_auth_mode_sign_up", true)
                    }
                    // Request code 1 must match the check in onActivityResult, which ignores other
                    // codes.
                    startActivityForResult(intent, 1)

                } catch (rsep: ReceiptServiceEndpointException) {
                    error_text_view.text = getString(R.string.connect_fail)
                    updateConnectButton(true)
                    email_edit_text.isEnabled = true
                }
            } else {
                return@launch
            }
        }
    }

    /**
     * Bound to taps on connect_layout, so tapping the main area closes the about-policy panel.
     */
    private fun hideAboutPolicy(v: View) {
        about_policy_layout.visibility = View.GONE
    }

    /**
     * Clickable link that opens a bottom sheet describing account benefits; it keeps the text view
     * for its context and resources.
     */
    class AccountBenefitsSpan(private val textView: AppCompatTextView) : ClickableSpan() {

        override fun onClick(widget: View) {
            // A new layout and dialog are built on every tap, so no sheet state carries over
            // between clicks.
            val ui = OnboardingAdditionalBenefitsBinding.inflate(LayoutInflater.from(textView.context))
            val sheet = BottomSheetDialog(textView.context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Tapping the image closes the sheet.
                ui.accessNetworkImage.setOnClickListener { v -> dismissOnClick(this, v) }
                val benefitTitle = textView.resources.getString(R.string.account_benefits)
                // Substitutes the app label into the account_benefits format string; the
                // description text below uses the same substitution.
                ui.accessNetworkText1.text = String.format(benefitTitle, textView.resources.getString(R.string.app_label))

                val benefitDescription = textView.resources.getString(R.string.exclusive_newsletters_desc)
                ui.accessNetworkText2.text = String.format(benefitDescription, textView.resources.getString(R.string
                        .app_label))

                // Sets the minimum height to the full device screen height and forces the expanded
                // state, so the sheet opens at full height rather than partly shown.
                ui.root.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                setContentView(ui.root)
                show()
            }
        }

        private fun dismissOnClick(dialog: BottomSheetDialog, v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Enabled means white text and disabled means gray text, so the color always matches whether
     * the button is clickable.
     */
    private fun updateConnectButton(enabled: Boolean) {
        connect_button?.run {
            if (enabled) {
                this.isEnabled = true
                this.setTextColor(ContextCompat.getColor(this@MEConnectActivity, R.color.white))
            } else {
                this.isEnabled = false
                this.setTextColor(ContextCompat.getColor(this@MEConnectActivity, R.color.gray))
            }
        }
    }

    /**
     * Handles the LoginActivity result that onConnectClicked requested.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code only reaches the superclass.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // connecting stays true here, so the progress bar stays visible until
                // onSubscriptionResult gets the service's answer for the logged-in profile's
                // email.
                lifecycleScope.launch {
                    progress_bar.visibility = View.VISIBLE

                    receiptService.connectAccount(authManager.userProfile?.email)

                    // A failed re-authentication is only printed; the connect request has already
                    // been sent.
                    try {
                        authManager.reAuthenticate(this@MEConnectActivity)
                    } catch (exp: Auth0Exception) {
                        exp.printStackTrace()
                    }
                }
            } else {
                // Clears the flag so onResume can again reset the button and label, and unlocks
                // the email for another try.
                connecting = false
                email_edit_text.isEnabled = true
            }

            // Passes the login result code to this screen's caller whether the login succeeded or
            // not.
            setResult(resultCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Must be matched by removeSubscriptionListener in onDestroy.
        receiptService.addSubscriptionListener(this)

        // The button starts disabled until the watcher sees a valid email.
        updateConnectButton(false)

        showToast = intent.getBooleanExtra("flag_display_toast", true)

        // Rechecks the text on every edit: a valid address enables the button and clears the error
        // state; anything else disables the button and shows the error text, icon and red border.
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (isValidEmail(charSequence)) {
                    updateConnectButton(true)
                    error_text_view.visibility = View.INVISIBLE
                    binding.emailErrorIcon.visibility = View.INVISIBLE
                    binding.emailTextLayout.background = ContextCompat.getDrawable(this@MEConnectActivity,
                            R.drawable.email_edit_text_border)
                } else {
                    updateConnectButton(false)
                    error_text_view.visibility = View.VISIBLE
                    error_text_view.text = getString(R.string.enter_valid_email)
                    binding.emailErrorIcon.visibility = View.VISIBLE
                    binding.emailTextLayout.background = ContextCompat.getDrawable(this@MEConnectActivity,
                            R.drawable.email_edit_text_border_error)
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // Bound by method reference; both handlers ignore the view argument.
        skip.setOnClickListener(::onSkipClicked)
        connect_button.setOnClickListener(::onConnectClicked)

        description_text_view.apply {
            val description = String.format(resources.getString(R.string.unlock_desc), resources.getString(R.string.app_label))
            val spannableTwoValue = SpannableString(description)

            // Offsets are end-exclusive, so 35 to 54 links 19 characters of the formatted text;
            // the app label substituted into it shifts this text, and SpannableString throws
            // IndexOutOfBoundsException if the result is shorter than 54 characters.
            spannableTwoValue.setSpan(
                    AccountBenefitsSpan(this),
                    35,
                    54,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setText(spannableTwoValue)
            setLinkTextColor(ContextCompat.getColor(context, R.color.onboarding_text_sub_main_color))
            // ClickableSpan taps only reach onClick with LinkMovementMethod set; the transparent
            // highlight hides the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        terms_text_view.apply {
            // The privacy and terms URLs come from the app config fetched here, captured by the
            // spans below.
            val config = ConfigManager.getInstance(
                    applicationContext).getConfig(
                    AppConfig::class.java) as AppConfig
            val termAndPolicy = this@MEConnectActivity.getString(R.string.terms_text)
            val spannableTwoValue = SpannableString(termAndPolicy)

            // Opens the privacy policy inside WebViewActivity with a title and the configured URL.
            val span1: ClickableSpan = object : ClickableSpan() {

                override fun onClick(widget: View) {
                    val newIntent = Intent(this@MEConnectActivity.applicationContext, WebViewActivity::class.java)
                    newIntent.putExtra("extra_title", this@MEConnectActivity.getString(R.string.label_privacy))
                    newIntent.putExtra("extra_url", config.privacyPolicy)
                    this@MEConnectActivity.startActivity(newIntent)
                }
            }

            // Opens the terms URL through an ACTION_VIEW intent, so an external app handles it
            // rather than the in-app web view.
            val span2: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val newIntent = Intent(Intent.ACTION_VIEW, Uri.parse(config.termsConditions))
                    this@MEConnectActivity.startActivity(newIntent)
                }
            }

            // Fixed end-exclusive ranges into terms_text: 71 to 85 is 14 characters and 87 to 120
            // is 33 characters, so the string must be at least 120 characters long and place the
            // two link texts there.
            spannableTwoValue.setSpan(span1, 71, 85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableTwoValue.setSpan(span2, 87, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            setText(spannableTwoValue)
            setLinkTextColor(ContextCompat.getColor(context, R.color.onboarding_text_sub_main_color))
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        connect_layout.setOnClickListener(::hideAboutPolicy)

        about_privacy.apply {
            val config = ConfigManager.getInstance(
                    applicationContext).getConfig(
                    AppConfig::class.java) as AppConfig
            val privacyPolicy = getString(R.string.about_privacy_policy)
            val spannableTwoValue = SpannableString(privacyPolicy)

            // Toggles the about-policy panel between visible and gone; hideAboutPolicy also hides
            // it from the main area.
            val span1: ClickableSpan = object : ClickableSpan() {

                override fun onClick(widget: View) {
                    if (about_policy_layout.visibility == View.VISIBLE) {
                        about_policy_layout.visibility = View.GONE
                    } else {
                        about_policy_layout.visibility = View.VISIBLE
                    }
                }
            }

            // Links the first 24 characters of about_privacy_policy.
            spannableTwoValue.setSpan(span1, 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            text = spannableTwoValue
            setLinkTextColor(ContextCompat.getColor(context, R.color.onboarding_text_sub_main_color))
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        about_policy_text_view.apply {
            val config = ConfigManager.getInstance(
                    applicationContext).getConfig(
                    AppConfig::class.java) as AppConfig
            val privacyPolicy = getString(R.string.about_our_privacy_policy)
            val spannableTwoValue = SpannableString(privacyPolicy)

            // Opens the same privacy page as the terms link, from inside the about-policy panel.
            val span: ClickableSpan = object : ClickableSpan() {

                override fun onClick(widget: View) {
                    val newIntent = Intent(this@MEConnectActivity.applicationContext, WebViewActivity::class.java)
                    newIntent.putExtra("extra_title", this@MEConnectActivity.getString(R.string.label_privacy))
                    newIntent.putExtra("extra_url", config.privacyPolicy)
                    this@MEConnectActivity.startActivity(newIntent)
                }
            }

            // Links 14 characters, from offset 4 up to 18, of about_our_privacy_policy.
            spannableTwoValue.setSpan(span, 4, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            text = spannableTwoValue
            // Links in the panel are white, unlike the other link texts on this screen.
            setLinkTextColor(resources.getColor(R.color.white))
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun onDestroy() {
        // Unregisters before the superclass tears down, so the service stops calling back into
        // this destroyed screen.
        receiptService.removeSubscriptionListener(this)
        super.onDestroy()
    }

    /**
     * When no connect is in progress, returning to the screen (for example from the web view)
     * resyncs the button to the current email's validity and restores its label and progress
     * state.
     */
    override fun onResume() {
        super.onResume()
        if (!connecting) {
            updateConnectButton(isValidEmail(email_edit_text.text))
            connect_button.text = getString(R.string.connect_continue)
            progress_bar.visibility = View.GONE
        }
    }

    /**
     * Ignored unless a connect started here is still in progress.
     */
    override fun onSubscriptionResult(status: SubscriptionStatus) {
        if (!connecting) {
            return
        }

        // Cleared before branching, so only the first result after a connect is handled and later
        // results are ignored.
        connecting = false
        progress_bar.visibility = View.GONE

        when (status) {
            // Connected: shows the success toast when allowed and closes the screen.
            SubscriptionStatus.SUBSCRIBED_CONNECTED -> {
                if (showToast) {
                    Toast.makeText(this@MEConnectActivity, getString(R.string.connect_success),
                            Toast.LENGTH_LONG).show()
                }
                finish()
            }
            // Subscribed but not linked: restores the button label and unlocks input so the user
            // can try again.
            SubscriptionStatus.SUBSCRIBED_NOT_CONNECTED -> {
                connect_button.text = getString(R.string.connect_continue)
                updateConnectButton(true)
                email_edit_text.isEnabled = true

                if (connecting && showToast) {
                    Toast.makeText(this@MEConnectActivity, getString(R.string.connect_fail),
                            Toast.LENGTH_LONG).show()
                }
            }
            // No subscription: resets the controls the same way and shows a not-subscribed toast
            // when allowed.
            SubscriptionStatus.NOT_SUBSCRIBED -> {
                connect_button.text = getString(R.string.connect_continue)
                updateConnectButton(true)
                email_edit_text.isEnabled = true

                if (showToast) {
                    Toast.makeText(this@MEConnectActivity, getString(R.string.connect_not_subscribed),
                            Toast.LENGTH_LONG).show()
                }
            }
            // Unlocks the button and input but leaves the button label and messages as they were.
            SubscriptionStatus.DOUBLE_CONNECT -> {
                updateConnectButton(true)
                email_edit_text.isEnabled = true
            }
            else -> {
            }
        }

    }
}
