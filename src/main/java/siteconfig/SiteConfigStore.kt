package siteconfig

import android.content.Context
import com.auth0.android.jwt.JWT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Keeps the site values that the sign-in service puts in the user's id token (its claims), per
 * Auth0 configuration index, in preferences.
 */
object SiteConfigStore {
    private const val PREFS = "site_config_store"
    /**
     * The index is read when the claims are saved, not when fetchAsync is called.
     */
    private var configIndex = 0

    fun setConfigIndex(index: Int) {
        configIndex = index
    }

    fun fetchAsync(context: Context, idToken: String, scope: CoroutineScope): Deferred<Map<String, String?>> =
        scope.async(Dispatchers.IO) {
            val claims = try {
                // A token that fails to parse gives an empty map, so nothing is written. Claims
                // that are not strings map to null.
                JWT(idToken).claims.mapValues { it.value.asString() }
            } catch (e: Exception) {
                emptyMap()
            }
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().apply {
                // For example, index 2 and claim "email" give key "2.email". A null value removes
                // that key.
                claims.forEach { (name, value) -> putString("$configIndex.$name", value) }
            }.apply()
            claims
        }
}
