package com.sylavel.api.auth.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.auth.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.AuthResult
import java.util.concurrent.atomic.AtomicReference

/**
 * Activity that runs the authentication flow and finishes with its result.
 */
open class AuthActivity : AppCompatActivity() {
    private var authStarted: Boolean = false

    /**
     * The instance the running auth flow reports to; an instance recreated during the flow takes
     * it over in onCreate.
     */
    private var authTarget = AtomicReference(this)

    /**
     * Tracks whether the auth flow is for log in or sign up.
     */
    protected lateinit var authMode: AuthAPI.AuthMode

    /**
     * Starts authentication.
     */
    private fun authenticate() {
        // Set before launching so a resume during the flow does not start a second one.
        authStarted = true
        // Runs outside the activity lifecycle; the result goes, on the main thread, to the instance
        // that is current by then, even if this one was recreated.
        val target = authTarget
        GlobalScope.launch {
            val authApi = AuthAPI.initializeInstance(applicationContext)
            val authResult = authApi.authenticate(
                this@AuthActivity,
                authMode,
                intent?.getStringExtra(KEY_AUTH_HINT)
            )
            // A null result finishes without setting RESULT_OK, so the caller sees the default
            // canceled result.
            withContext(Dispatchers.Main) { target.get().finishWithAuthResult(authResult) }
        }
    }

    /**
     * Override this for sending a failure / canceled result to the caller.
     */
    protected open fun finishWithoutAuth() {
        finish()
    }

    /**
     * Use this for sending the auth result to the caller.
     *
     * @param authResult the auth result, or null if auth failed or was canceled.
     */
    protected open fun finishWithAuthResult(authResult: AuthResult?) {
        if (authResult != null) {
            setResult(Activity.RESULT_OK)
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An instance recreated while the flow runs takes it over instead of starting another.
        (lastCustomNonConfigurationInstance as? AtomicReference<AuthActivity>)?.let {
            it.set(this)
            authTarget = it
            authStarted = true
        }

        setContentView(R.layout.activity_auth)

        // Keeps a tap outside the window from closing the activity mid-flow.
        setFinishOnTouchOutside(false)

        title = null

        // Decode the intent data for signUp flag
        val signUp = intent?.getBooleanExtra(KEY_AUTH_MODE_SIGN_UP, false) == true
        // A missing intent or extra falls back to LOGIN.
        authMode = if (signUp) AuthAPI.AuthMode.SIGN_UP else AuthAPI.AuthMode.LOGIN
    }

    override fun onResume() {
        super.onResume()

        val authApi = AuthAPI.initializeInstance(applicationContext)
        when {
            // If auth is already in progress, end it and finish without a result.
            authApi.isAuthInProgress() -> {
                AuthAPI.getSharedInstance2().endAuthProgress()
                finishWithoutAuth()
            }
            authStarted -> {
                // If we previously launched auth, don't do it again.
            }
            else -> {
                authenticate()
            }
        }
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? = authTarget.takeIf { authStarted }

    companion object {
        private const val KEY_AUTH_HINT = "key_auth_hint"
        private const val KEY_AUTH_MODE_SIGN_UP = "key_auth_mode_sign_up"
    }
}
