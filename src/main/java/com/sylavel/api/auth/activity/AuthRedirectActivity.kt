package com.sylavel.api.auth.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.auth0.android.provider.RedirectActivity
import com.sylavel.api.auth.AuthAPI

/**
 * Receives the sign-in service's callback on the app's custom scheme and hands it to Auth0's
 * RedirectActivity (final in the served Auth0 SDK, so it is started rather than extended).
 */
class AuthRedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Clear the auth in progress flag before handling the redirect.
        val authApi = AuthAPI.initializeInstance(applicationContext)
        // Cleared before super.onCreate so the flag is already off when the redirect resumes the
        // auth activity.
        authApi.endAuthProgress()

        super.onCreate(savedInstanceState)
        startActivity(Intent(this, RedirectActivity::class.java).setData(intent?.data))
        finish()
    }
}
