/*
 * Activity that completes an AuthActivity login. On a non-null auth result it reports success,
 * logs analytics and may ask the user to confirm the device lock before closing. The confirmation
 * screen's outcome arrives in onActivityResult, which then finishes. A null result finishes
 * without setting any result.
 */
package com.sylavel.handset

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import tl.AnalyticsTracker
import result.AuthResult
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.auth.activity.AuthActivity
import com.smedia.newspaper.ncntnews.R
import app.saved.AppUtils
import app.saved.PrefsStore

/**
 * Request code that ties the credential-confirmation screen's result back to onActivityResult.
 */
private const val REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 11

class LoginActivity : AuthActivity() {

    override fun finishWithAuthResult(authResult: AuthResult?) {
        // RESULT_OK and the auth events are sent before any credential check, so a later cancel in
        // onActivityResult replaces only the activity result.
        authResult?.let { result ->
            setResult(RESULT_OK)
            AppUtils.sendAuthEvent(this, true)
            AppUtils.postAuthEvent(true)

            AdobeAnalyticsReporter.getInstance().trackPage(
                applicationContext,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsTracker.AnalyticsEvent.USER_LOGGED_IN.value,
                null,
                null,
                null
            )

            // The payload always carries old_key from prefs, while new_key is added only when the
            // auth API holds an id token.
            val data: MutableMap<String, Any> = HashMap()
            val token = AuthAPI.initializeInstance(this).idToken
            if (token != null) {
                data["new_key"] = token
            }

            val oldKey = PrefsStore.getDefaultContactKey(this)
            data["old_key"] = oldKey
            AdobeAnalyticsReporter.getInstance().trackPage(
                this,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsTracker.AnalyticsEvent.CONTACT_KEY_UPDATE.value,
                null,
                null,
                data
            )

            // Once the confirmation screen is launched the activity must stay open to receive its
            // result, so finish is skipped here.
            if (requestDeviceCredential(result)) {
                return
            }
        }

        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The biometric flag is cleared only when the prompt is confirmed; otherwise the result is
        // reported as cancelled.
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                PrefsStore.setBiometricAuthNeeded(applicationContext, false)
            } else {
                setResult(RESULT_CANCELED)
            }
            finish()
        }
    }

    /**
     * Returns true only when a screen was started, which needs API 21, the biometric-needed pref,
     * a non-null result, a secure lock and a non-null intent; any failed step falls through to
     * false.
     */
    private fun requestDeviceCredential(authResult: AuthResult?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (PrefsStore.needsBiometricAuth(
                    applicationContext
                ) && authResult != null
            ) {
                val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && keyguardManager?.isDeviceSecure == true || keyguardManager?.isKeyguardSecure == true
                ) {
                    val intent = keyguardManager?.createConfirmDeviceCredentialIntent(
                        null,
                        null
                    )
                    if (intent != null) {
                        startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS)
                        return true
                    }
                }
            }
        }

        return false
    }

}
