package app.auth

import android.content.Context
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import com.google.gson.Gson
import java.util.UUID
import m7.PreferencesStorage
import account.Profile

/**
 * Shared preferences storage for the Auth0 tokens and the related user data
 */
class CredentialsStorage(context: Context) : PreferencesStorage(context) {

    private val idTokenKey = "key_auth_api_id_token"
    private val accessTokenKey = "key_auth_api_access_token"
    private val refreshTokenKey = "key_auth_api_refresh_token"
    private val expiresAtKey = "key_auth_api_token_expires_at"
    private val authenticatedAtKey = "key_auth_api_authenticated_at"
    private val userProfileKey = "key_auth_api_user_profile"
    private val subscriberKey = "key_auth_api_is_subscriber"
    private val uuidKey = "key_auth_api_uuid"
    /**
     * clear() leaves this key untouched, so a device stays on the legacy manager after logout.
     */
    private val legacyCredentialsKey = "key_use_legacy_credentials_manager"
    private val mcContactKey = "key_mc_contact_key"
    /**
     * The breach type and the uuid also survive clear().
     */
    private val subscriberBreachTypeKey = "key_subscriber_breach_type"

    fun saveCredentials(credentials: Credentials) {
        setIdToken(credentials.idToken)
        setString(accessTokenKey, credentials.accessToken)
        setRefreshToken(credentials.refreshToken)
        // A null expiresAt is stored as null, which hasExpired() then reads as 0 and so as already
        // expired.
        setExpiresAt(credentials.expiresAt?.time)
        // Saving credentials also resets the authenticated time to now.
        markAuthenticated()
    }

    fun setIdToken(idToken: String?) {
        setString(idTokenKey, idToken)
    }

    fun setMcContactKey(contactKey: String?) {
        setString(mcContactKey, contactKey)
    }

    fun setRefreshToken(refreshToken: String?) {
        setString(refreshTokenKey, refreshToken)
    }

    /**
     * Saves the subscribers breach type to the shared prefs
     * @param breachType String
     */
    fun setSubscriberBreachType(breachType: String?) {
        setString(subscriberBreachTypeKey, breachType)
    }

    /**
     * Saves the subcription status of the user to the shared prefs
     * @param subscriber Boolean the subscription status of the user
     */
    fun setSubscriber(subscriber: Boolean) {
        setBoolean(subscriberKey, subscriber)
    }

    fun setExpiresAt(expiresAt: Long?) {
        setLong(expiresAtKey, expiresAt)
    }

    fun setUuid(uuid: String) {
        setString(uuidKey, uuid)
    }

    fun setUseLegacyCredentialsManager(useLegacy: Boolean) {
        setBoolean(legacyCredentialsKey, useLegacy)
    }

    /**
     * Serializes the profile retrieved from a UserProfile into a JSON string
     * to store in ShardPrefs, or if the UserProfile object is null, then remove
     * the userProfileKey from SharedPrefs
     * @param profile UserProfile the profile to serialize
     * @see Gson
     * @see removeUserProfile
     */
    fun setUserProfile(profile: UserProfile?) {
        if (profile == null) removeUserProfile()
        else {
            val gson = Gson()
            val user = gson.toJson(Profile(profile))
            setString(userProfileKey, user)
        }
    }

    /**
     * Removes all the user related fields from shared prefs
     */
    fun clear() {
        removeIdToken()
        remove(accessTokenKey)
        removeRefreshToken()
        removeExpiresAt()
        removeAuthenticatedAt()
        removeUserProfile()
        removeSubscriber()
        removeMcContactKey()
    }

    fun getAuthenticatedAt(): Long {
        // A value of 0 means the user has never authenticated or has since been cleared.
        return getLong(authenticatedAtKey) ?: 0
    }

    fun getAccessToken(): String? {
        return getString(accessTokenKey)
    }

    fun getIdToken(): String? {
        return getString(idTokenKey)
    }

    fun getMcContactKey(): String? {
        return getString(mcContactKey)
    }

    fun getRefreshToken(): String? {
        return getString(refreshTokenKey)
    }

    fun getSubscriberBreachType(): String? {
        return getString(subscriberBreachTypeKey)
    }

    fun getExpiresAt(): Long? {
        return getLong(expiresAtKey)
    }

    fun getOrCreateUuid(): String? {
        var uuid = getString(uuidKey)
        // An empty stored value is replaced as well, so the returned id is never empty after the
        // first call.
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            setUuid(uuid)
        }
        return uuid
    }

    fun getUserProfile(): Profile? {
        val gson = Gson()
        // A missing key yields a null string, and Gson returns null for null input, so no profile
        // gives null.
        return gson.fromJson(getString(userProfileKey), Profile::class.java)
    }

    fun useLegacyCredentialsManager(): Boolean {
        return getBoolean(legacyCredentialsKey) ?: false
    }

    /**
     * Get the subscription status of the user
     * @return true if the user is a subscriber, false if not and null if the user has either logged out or never logged
     * in
     */
    fun isSubscriber(): Boolean? {
        return getBoolean(subscriberKey)
    }

    /**
     * Handy little check for the current user's credentials
     * @return Boolean true if the credentials have expired, false if not
     */
    fun hasExpired(): Boolean {
        // Example: a missing expiry is read as 0, and 0 is less than the current time, so it
        // counts as expired.
        return (getExpiresAt() ?: 0) < System.currentTimeMillis()
    }

    fun removeAuthenticatedAt() {
        remove(authenticatedAtKey)
    }

    fun removeIdToken() {
        remove(idTokenKey)
    }

    fun removeMcContactKey() {
        remove(mcContactKey)
    }

    fun removeRefreshToken() {
        remove(refreshTokenKey)
    }

    fun removeSubscriber() {
        remove(subscriberKey)
    }

    fun removeExpiresAt() {
        remove(expiresAtKey)
    }

    fun removeUserProfile() {
        remove(userProfileKey)
    }

    fun markAuthenticated() {
        setLong(authenticatedAtKey, System.currentTimeMillis())
    }
}
