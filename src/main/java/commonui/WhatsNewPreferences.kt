/*
 * Keeps a What's New base URL in private shared preferences. The preferences are opened lazily
 * from the first non-null context and cached in the object. Later calls reuse that cached
 * instance, whatever context they pass.
 */
package commonui

import android.content.Context
import android.content.SharedPreferences

object WhatsNewPreferences {
    private const val COMMON_UI_PREFERENCES = "COMMON_UI_PREFERENCES"
    private const val PREF_WHATS_NEW_BASE_URL = "WHATS_NEW_BASE_URL"

    private var prefs: SharedPreferences? = null

    private fun getEditor(context: Context?): SharedPreferences.Editor? {
        ensurePrefs(context)

        return prefs?.edit()
    }

    /**
     * When context is null and nothing is cached, prefs stays null, so reads return null and
     * writes do nothing.
     */
    private fun ensurePrefs(context: Context?) {
        if (prefs == null) {
            prefs = context?.getSharedPreferences(
                COMMON_UI_PREFERENCES, Context.MODE_PRIVATE
            )
        }
    }

    /**
     * Returns the current "What's New" base URL from the preferences
     */
    fun getBaseUrl(context: Context?): String? {
        ensurePrefs(context)

        // An unset key reads as an empty string, not null.
        return prefs?.getString(PREF_WHATS_NEW_BASE_URL, "")
    }

    /**
     * Sets (or replaces) the base URL for "What's New" service
     */
    fun setBaseUrl(context: Context?, url: String?) {
        ensurePrefs(context)
        // commit writes synchronously on the calling thread.
        getEditor(context)?.putString(PREF_WHATS_NEW_BASE_URL, url)?.commit()
    }
}
