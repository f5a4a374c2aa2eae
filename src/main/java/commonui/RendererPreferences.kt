package commonui

import android.content.Context
import android.content.SharedPreferences

object RendererPreferences {
    private const val PREFERENCES_NAME = "RendererPreferences"
    private const val KEY_TEXT_SIZE_MULTIPLIER = "RendererPreferences.KEY_TEXT_SIZE_MULTIPLIER"
    private const val TEXT_SIZE_MULTIPLIER_DEFAULT = 1.0f

    private var prefs: SharedPreferences? = null

    /**
     * The first caller's context opens the file, and later calls reuse it.
     */
    private fun ensurePrefs(context: Context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        }
    }

    /**
     * The multiplier by which the text size is increased.
     * It is kept in shared preferences between app restarts
     */
    fun getTextSizeMultiplier(context: Context): Float {
        ensurePrefs(context)

        // Gives 1.0 when the key was never stored.
        return prefs?.getFloat(KEY_TEXT_SIZE_MULTIPLIER, TEXT_SIZE_MULTIPLIER_DEFAULT)
            ?: TEXT_SIZE_MULTIPLIER_DEFAULT
    }
}
