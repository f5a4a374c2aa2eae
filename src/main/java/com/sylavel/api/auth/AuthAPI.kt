package com.sylavel.api.auth

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import account.Profile
import androidx.browser.customtabs.CustomTabsIntent
import com.auth0.android.Auth0
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.AuthenticationCallback
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import marketing.ContactKeyFetcher
import app.auth.AuthCredentialsManager
import siteconfig.SiteConfigStore

class AuthAPI {

    private var credentialsManager: AuthCredentialsManager? = null
    private var auth0: Auth0?       = null
    private var authInProgress: Boolean = false
    private var site: String        = ""
    private var audience: String    = ""
    private var configIndex                = 0

    enum class AuthMode(val mode: String) {
        LOGIN("login"),
        SIGN_UP("signUp")
    }

//  Auth0 Setup --------------------------------------------------------
    fun setConfigIndex(mConfigIndex:Int) {
        // Changing the index drops auth0 and the credentials manager so the next ensureInitialized
        // rebuilds them for the new config; audience is cleared so it is reloaded for the new
        // config, and site keeps its current value.
        configIndex = mConfigIndex
        auth0 = null
        audience = ""
        credentialsManager = null
        SiteConfigStore.setConfigIndex(mConfigIndex)
    }
    fun ensureInitialized(context: Context) {
        // Each field is set only while unset, so repeated calls are cheap and keep existing state.
        if(auth0 == null) {
            val clientId = ResourceLookup.getRequiredStringArrayItem(context, R.array.auth0_client_ids, "R.string.com_auth0_client_id", configIndex)
            val domain = ResourceLookup.getRequiredStringArrayItem(context, R.array.auth0_domains, "R.string.com_auth0_domain", configIndex)
            auth0 = Auth0(clientId, domain)
        }
        if(credentialsManager == null && auth0 != null) {
            // The application context is used so the manager does not hold on to the calling
            // activity.
            credentialsManager = AuthCredentialsManager(context.applicationContext, auth0!!)
        }
        if(site.isEmpty()) {
            site = ResourceLookup.getRequiredString(context, R.string.auth_api_param_site, "R.string.auth_api_param_site")
        }
        if(audience.isEmpty()) {
            audience = ResourceLookup.getRequiredStringArrayItem(context, R.array.auth0_audiences, "R.string.com_auth0_audience", configIndex)
        }
    }

    val userProfile: Profile?
        get() = credentialsManager?.getUserProfile()

    val isCredentialsExpired: Boolean
        get() = credentialsManager?.hasValidCredentials() ?: true

    val refreshToken: String?
        get() = credentialsManager?.getRefreshToken()

    val idToken: String?
        get() = credentialsManager?.getIdToken()

    val hasIdToken:Boolean
        get() = !idToken.isNullOrEmpty()

    fun clearCredentials() {
        credentialsManager?.clear()
    }

    @Throws(Auth0Exception::class)
    fun getCredentialsAsync():Deferred<Credentials?> {
        // Completed from the credentials manager callback; if the manager is null the deferred
        // fails at once.
        val completable = CompletableDeferred<Credentials?>()

        if (credentialsManager == null) {
            completable.completeExceptionally(Auth0Exception("Credential manager is null"))
        }

        credentialsManager?.getCredentials(object : Callback<Credentials, CredentialsManagerException> {
            override fun onSuccess(c: Credentials) {
                completable.complete(c)
            }

            override fun onFailure(error: CredentialsManagerException) {
                completable.completeExceptionally(error)
            }
        })

        return completable
    }

    /**
     * Opens the hosted login page and stores the credentials obtained.
     *
     * @param activity - The activity to display the login screen in
     * @param authMode - Login Mode or Sign Up Mode
     * @param loginHint - pre-populate the user's email field on the login screen
     * @return A Deferred Wrapper for the Credentials obtained, completed with null on failure
     */
    fun loginAsync(activity: Activity, authMode: AuthMode, loginHint: String?): Deferred<Credentials?> {
        ensureInitialized(activity)
        // The flag is only set here; callers are responsible for calling endAuthProgress.
        beginAuthProgress()

        val completable = CompletableDeferred<Credentials?>()
        val scheme = activity.getString(R.string.auth_api_custom_scheme)

        WebAuthProvider.login(auth0!!)
            .withScheme(scheme)
            .withScope("openid offline_access profile email read:current_user")
            .withAudience(audience)
            .withParameters(mapOf(
                "login_hint" to loginHint,
                "open" to authMode.mode,
                "site" to site
            ))
            .start(activity, object : Callback<Credentials, AuthenticationException> {
                override fun onFailure(error: AuthenticationException) {
                    // Failure completes with null rather than an exception, so authenticate still
                    // runs its post-authentication steps with null credentials.
                    completable.complete(null)
                    if (error != null) {
                        // The callback may arrive off the main thread, so the toast is posted to
                        // the UI thread.
                        activity.runOnUiThread { Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show() }
                        error.printStackTrace()
                    }
                }

                override fun onSuccess(c: Credentials) {
                    // Credentials are saved before completing, so code resuming from await already
                    // sees them stored.
                    credentialsManager?.saveCredentials(c)
                    completable.complete(c)
                }
            })

        return completable
    }

    /**
     * Builds the endpoint for logout and launches it in a Custom Tab
     *
     * @param context - Required context for building the logout url and launching it
     */
    fun openLogoutUrl(context: Context) {

        val logoutUrl = Uri.Builder()
            .scheme("https")
            .authority(ResourceLookup.getRequiredStringArrayItem(context, R.array.auth0_domains, "R.string.com_auth0_domain", configIndex))
            .appendPath("v2")
            .appendPath("logout")
            .appendQueryParameter("client_id", ResourceLookup.getRequiredStringArrayItem(context, R.array.auth0_client_ids, "R.string.com_auth0_client_id", configIndex))
            .toString()

        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(logoutUrl))
    }

    fun logout(context: Context?) {

        // With a null context the browser session is not ended, but local credentials are still
        // cleared.
        context?.let {
            openLogoutUrl(it)
        }

        clearCredentials()

        credentialsManager?.setSubscriberBreachType(null)
    }

    fun removeStoredCredentials() {
        // Despite its name, this calls markAuthenticated and removes nothing itself.
        credentialsManager?.markAuthenticated()
    }

    fun beginAuthProgress() {
        authInProgress = true
    }

    fun endAuthProgress() {
        authInProgress = false
    }

    fun isAuthInProgress(): Boolean = authInProgress

    suspend fun fetchMarketingCloudContactKey(context: Context, sub: String?):String? {
        // A null sub skips the lookup and leaves the stored contact key unchanged.
        sub?.let {
            val contactKey = ContactKeyFetcher.fetchContactKeyAsync(context, sub).await()
            credentialsManager?.setMcContactKey(contactKey)
            return contactKey
        }
        return null
    }

    suspend fun fetchContactKeyForSession(context: Context):String? = fetchMarketingCloudContactKey(context, userProfile?.thinkId)

//region ASYNCHRONOUS CALLS
    /**
     * Renews the credentials in the background and passes either the credentials or the error to the callback.
     */
    fun reAuthenticateAsync(context: Context, callBack: (Credentials?, Auth0Exception?) -> Unit) {
        // Runs on GlobalScope, so it is not cancelled with the caller; the callback runs on a
        // background thread. Only Auth0Exception is caught.
        GlobalScope.launch {
            try {
                val credentials = reAuthenticate(context)
                callBack(credentials, null)
            } catch (e: Auth0Exception) {
                callBack(null, e)
            }
        }
    }

    fun fetchMarketingCloudContactKeyAsync(context: Context, callback: (String?) -> Unit): Unit {
        GlobalScope.launch {
            // The callback receives null when there is no profile or no thinkId.
            callback(fetchContactKeyForSession(context))
        }
    }

    @Throws(Auth0Exception::class)
    fun renewCredentialsAsync():Deferred<Credentials?> {
        val completable = CompletableDeferred<Credentials?>()

        val manager = credentialsManager
        if (manager != null) {
            manager.refreshCredentials(object: AuthenticationCallback<Credentials> {
                override fun onSuccess(c: Credentials) {
                    if(c != null) {
                        // The renewed credentials are rebuilt with the refresh token already held
                        // by the manager, so the stored refresh token is kept in the saved
                        // credentials.
                        val credentials = Credentials(c.idToken, c.accessToken, c.type, credentialsManager?.getRefreshToken(),
                            c.expiresAt, c.scope)
                        credentialsManager?.saveCredentials(credentials)
                        completable.complete(credentials)
                    } else {
                        // A null result is treated as a failure, so the deferred completes
                        // exceptionally instead of with null.
                        onFailure(AuthenticationException("Error has occurred while trying to renew credentials", 0))
                    }
                }

                override fun onFailure(error: AuthenticationException) {
                    completable.completeExceptionally(error)
                }
            })
        } else {
            // Without a credentials manager the deferred fails at once, and reAuthenticate
            // rethrows this from await.
            completable.completeExceptionally(Auth0Exception("Credential manager is null"))
        }

        return completable
    }

//endregion ASYNCHRONOUS CALLS

    companion object {
        @Volatile
        private var instance: AuthAPI? = null

        @JvmStatic
        fun getSharedInstance2(): AuthAPI {
            // Double-checked locking: the volatile read avoids locking once the instance exists,
            // and the second check inside the lock stops two threads creating separate instances.
            return instance ?: synchronized(this) {
                instance ?: AuthAPI().also { instance = it }
            }
        }

        @JvmStatic
        fun initializeInstance(context: Context): AuthAPI = getSharedInstance2().also {
            it.ensureInitialized(context)
        }
    }

    /**
     * Fetches the user profile for the given token and stores it - please be mindful this will block the thread and
     * should not be run on the UI thread. Recommend using GlobalScope.async to run this code
     * on the background thread
     */
    private fun renewWithRefreshToken(context: Context, refreshToken: String): UserProfile? {
        var credentials: UserProfile? = null
        var updatedCredentials: UserProfile? = null

        ensureInitialized(context)
        try {
            // execute() is a blocking network call, which is why this runs inside
            // GlobalScope.async.
            credentials = AuthenticationAPIClient(auth0!!).userInfo(refreshToken).execute()
            credentials?.let {
                credentialsManager?.setUserProfile(it)
                updatedCredentials = it
            }
        } catch (e: Auth0Exception) {
            e.printStackTrace()
        }
        return updatedCredentials
    }

    /**
     * Logs in through the hosted login page and then runs the post-authentication steps
     * @return the credentials obtained, or null if the login failed
     */
    suspend fun authenticate(parentActivity: Activity, open: AuthMode, loginHint: String?): Credentials? {
        val credentials = loginAsync(parentActivity, open, loginHint).await()
        performPostAuthenticate(parentActivity, credentials)
        return credentials
    }

    suspend fun performPostAuthenticate(context: Context, credentials: Credentials?) {
        // The access token, not a refresh token, is what gets passed to renewWithRefreshToken; the
        // profile lookup and the site config fetch below run concurrently on GlobalScope.
        val refreshTokenValue = credentials?.accessToken?.let {
            GlobalScope.async {
                renewWithRefreshToken(context, it)
            }
        }

        // fetch site config values
        val siteConfigFetcher = credentials?.idToken?.let {
            SiteConfigStore.fetchAsync(context.applicationContext, it, GlobalScope)
        }

        // Fetch the user profile with the access token (and fetch MC contact key, after receiving a success)
        refreshTokenValue?.let {
            val success = it.await()
            success?.let {
                fetchContactKeyForSession(context)
            }
        }
        // Awaited last so this suspends until the site config fetch has finished, even when no
        // profile was obtained.
        siteConfigFetcher?.await()

    }

    /**
     * reauthenticate with auth0 by renewing the stored credentials
     */
    @Throws(Auth0Exception::class)
    suspend fun reAuthenticate(context: Context): Credentials? {
        val credentials = renewCredentialsAsync().await()
        performPostAuthenticate(context, credentials)
        return credentials
    }

    val accessToken: String?
        get() {
            val manager = credentialsManager ?: return null
            // Null when the manager has not been created yet by ensureInitialized.
            return manager.getAccessToken()
        }

    @get:JvmName("hasAccessToken")
    val hasAccessToken: Boolean
        get() = !accessToken.isNullOrEmpty()

    val isRememberMe: Boolean
        get() = credentialsManager?.isSubscriber() ?: false

    val expiresAt: Long
        get() = credentialsManager?.getExpiresAt() ?: 0

    fun resetCredentials() {
        clearCredentials()
    }

}
