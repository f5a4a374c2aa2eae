package com.sylavel.api.auth.activity

import android.os.Bundle
import com.auth0.android.provider.RedirectActivity
import com.sylavel.api.auth.AuthAPI

class AuthRedirectActivity : RedirectActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Clear the auth in progress flag before handling the redirect.
        val authApi = AuthAPI.initializeInstance(applicationContext)
        // Cleared before super.onCreate so the flag is already off when the redirect resumes the
        // auth activity.
        authApi.endAuthProgress()

        super.onCreate(savedInstanceState)
    }
}
