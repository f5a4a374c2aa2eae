package app.auth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.CryptoException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.callback.AuthenticationCallback
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import java.security.ProviderException
import java.security.SignatureException
import account.Profile

/**
 * AuthCredentialsManager wraps Auth0's SecureCredentialsManager, falling back to the plain CredentialsManager, and
 * keeps the token data in CredentialsStorage
 * @param context Context
 * @param auth0 Auth0
 */
@SuppressLint("NewApi")
class AuthCredentialsManager(
    private val context: Context,
    private val auth0: Auth0
) {

    /**
     * The same client backs both managers and token renewal, so renewals go through the same Auth0
     * account as the stored credentials.
     */
    private val authApiClient: AuthenticationAPIClient = AuthenticationAPIClient(auth0)

    private val storage = CredentialsStorage(context)

    // Only one of the two managers is set at a time
    private var secureManager: SecureCredentialsManager? = null
    private var legacyManager: CredentialsManager? = null

    init {
        // Use the encrypted manager unless an earlier failure switched this device to the legacy one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !storage.useLegacyCredentialsManager()) {
            // On API 21 and above, with the legacy flag unset, the encrypted manager is chosen,
            // and the flag is read once per instance at construction.
            secureManager = SecureCredentialsManager(context, authApiClient, storage)
        } else {
            legacyManager = CredentialsManager(authApiClient, storage)
        }
    }

    /**
     * Drops the secure credentials manager, switches to Auth0's plain CredentialsManager and sets the shared prefs
     * flag so that later instances use the legacy credentials manager as well
     */
    private fun fallBackToLegacy() {
        secureManager = null
        // A new API client is built here instead of reusing authApiClient, though it wraps the
        // same Auth0 instance.
        legacyManager = CredentialsManager(AuthenticationAPIClient(auth0), storage)
        // The flag is persisted so that every later instance skips the secure manager from its
        // init block onwards.
        storage.setUseLegacyCredentialsManager(true)
    }

    /**
     * Clears saved tokens in shared prefs
     */
    fun clear() {
        // Only the manager in use is cleared, and the shared prefs fields are then removed
        // whichever manager was set.
        secureManager?.clearCredentials() ?: legacyManager?.clearCredentials()
        storage.clear()
    }

    /**
     * Fetch the authentication status (and therefore whether they are logged in or not)
     * @see markAuthenticated
     * @return Long the timestamp representing when the user logged in
     */
    fun getAuthenticatedAt(): Long {
        return storage.getAuthenticatedAt()
    }

    /**
     * Fetches the stored credentials from the credentials manager currently in use (either
     * SecureCredentialsManager or CredentialsManager), failing with null if neither is set
     * @param callback Callback<Credentials, CredentialsManagerException> the callback to execute when the results have
     * returned
     */
    fun getCredentials(callback: Callback<Credentials, CredentialsManagerException>) {
        // One of the two managers is always set (init, fallBackToLegacy); the served Auth0 SDK
        // gives no public way to build the failure for neither.
        secureManager?.getCredentials(callback) ?: legacyManager?.getCredentials(callback)
    }

    /**
     * Fetch the stored auth0 access token from shared prefs
     * @return String the access token
     */
    fun getAccessToken(): String? {
        return storage.getAccessToken()
    }

    /**
     * Fetch the stored expiry time of the credentials
     * @return Long? the expiry time in milliseconds
     */
    fun getExpiresAt(): Long? {
        return storage.getExpiresAt()
    }

    /**
     * Fetch the stored auth0 idToken from shared prefs
     * @return String the idToken
     */
    fun getIdToken(): String? {
        return storage.getIdToken()
    }

    /**
     * Fetch the stored MC Contact key from shared prefs
     * @return String MC contact key
     */
    fun getMcContactKey(): String? {
        return storage.getMcContactKey()
    }

    /**
     * Fetch the stored auth0 refreshToken from shared prefs
     * @return String the refreshToken
     */
    fun getRefreshToken(): String? {
        return storage.getRefreshToken()
    }

    /**
     * Get the stored subscriber breach type from shared prefs
     * @return String subscriber breach type
     */
    fun getSubscriberBreachType(): String? {
        return storage.getSubscriberBreachType()
    }

    /**
     * Convenience method for fetching the user profile
     * @see setUserProfile
     * @return Profile the stored user profile
     */
    fun getUserProfile(): Profile? {
        return storage.getUserProfile()
    }

    /**
     * Check memory encoded prefs to determine if the current user is an entitled subscriber
     * @return Boolean the entitlement status of the user in memory (null if they an entitlement has not been fetched)
     */
    fun isSubscriber(): Boolean? {
        return storage.isSubscriber()
    }

    /**
     * Checks the stored expiry time of the credentials
     * @return Boolean true if the stored credentials have expired, false if not
     */
    fun hasValidCredentials(): Boolean {
        // This returns storage.hasExpired(), so true means the stored expiry has passed or was
        // never saved.
        return storage.hasExpired()
    }

    /**
     * Simply fetches the refresh token to renew the current access token via the Auth0 API client, failing when
     * no refresh token is stored
     * @param callback AuthenticationCallback<Credentials> callback to execute on renewal success/error
     */
    fun refreshCredentials(callback: AuthenticationCallback<Credentials>) {
        val refreshToken = storage.getRefreshToken()
        // Both null and an empty string count as no refresh token, and the renewal request is
        // never started in that case.
        if (!refreshToken.isNullOrEmpty()) {
            authApiClient.renewAuth(refreshToken).start(callback)
        } else {
            callback.onFailure(
                AuthenticationException("No Credentials were previously set. Refresh token is null.")
            )
        }
    }

    /**
     * Simply marks that the current user is authenticated (similar to a flag)
     * @see CredentialsStorage.markAuthenticated
     */
    fun markAuthenticated() {
        storage.markAuthenticated()
    }

    /**
     * Saves the returned credentials with the credentials manager in use, switching to the legacy manager when the
     * secure one fails on this device, and stores the tokens in shared prefs
     * @param credentials Credentials the returned credentials from Auth0
     */
    fun saveCredentials(credentials: Credentials) {
        secureManager?.let {
            try {
                it.saveCredentials(credentials)
            } catch (ex: Exception) {
                // Only device or crypto failures switch to the legacy manager; any other exception
                // is swallowed, and the tokens are still written below.
                if (
                    (ex is CredentialsManagerException && (ex.isDeviceIncompatible || ex.cause is CryptoException)) ||
                    (ex is IllegalStateException || ex is SignatureException || ex is ProviderException)
                ) {
                    fallBackToLegacy()
                    // The save is retried with the legacy manager so that this login is not lost
                    // after the switch.
                    legacyManager?.saveCredentials(credentials)
                } else {
                    null
                }
            }
        } ?: kotlin.run {
            // This runs when the secure manager is null, and also when its save branch yields
            // null, as the swallowed-exception branch does.
            legacyManager?.saveCredentials(credentials)
        }
        // The tokens are always mirrored into shared prefs, even if the manager save failed and
        // was swallowed.
        storage.saveCredentials(credentials)
    }

    /**
     * Save the given MC contact key to shared prefs
     * @param contactKey String MC contact key to save
     */
    fun setMcContactKey(contactKey: String?) {
        storage.setMcContactKey(contactKey)
    }

    /**
     * Converts a UserProfile to a Profile object and saves it as a JSON string
     * @see Gson
     * @param profile UserProfile the user profile
     */
    fun setUserProfile(profile: UserProfile?) {
        storage.setUserProfile(profile)
    }

    /**
     * Save the given subscriber breach type to the shared prefs
     * @param breachType String the breach type
     */
    fun setSubscriberBreachType(breachType: String?) {
        storage.setSubscriberBreachType(breachType)
    }
}
