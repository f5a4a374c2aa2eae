/*
 * Lists the podcast backend environments with lookup helpers and stores an environment-changed
 * flag in private preferences, while both getters return constants without reading those
 * preferences.
 */
package app.podcast

import android.content.Context
import android.content.SharedPreferences

object PodcastConfiguration {
    enum class PodcastEnvironment2(val environmentId: String, val environmentName: String) {
        SIT(environmentId = "sit.resources.example", environmentName = "SIT"),
        PROD(environmentId = "resources.example", environmentName = "PRODUCTION");

        companion object {
            /**
             * Matches the id exactly, so "resources.example" gives PROD and any unknown id gives
             * null.
             */
            @JvmStatic
            fun findEnvironmentFromId(environmentId: String): PodcastEnvironment2?
                    = PodcastEnvironment2.values().find { it.environmentId == environmentId }

            /**
             * Names follow declaration order: SIT first, then PRODUCTION.
             */
            @JvmStatic
            fun getAllEnvironmentNamesAsString(): List<String>
                    = PodcastEnvironment2.values().map { it.environmentName }
        }
    }

    /**
     * A null context gives null, so setEnvironmentChanged returns without writing anything.
     */
    private fun getPreferences(context: Context?): SharedPreferences? =
        context?.getSharedPreferences("com.sylavel.handset.podcast.repo.PodcastConfiguration", Context.MODE_PRIVATE)

    // Always the production environment, whatever the context.
    @JvmStatic
    fun getEnvironmentId(context: Context?): String {
        return PodcastEnvironment2.PROD.environmentId
    }

    @JvmStatic
    fun setEnvironmentChanged(context: Context?, it: Boolean) {
        val preferences = getPreferences(context) ?: return
        with(preferences.edit()) {
            putBoolean("com.sylavel.handset.podcast.repo.PodcastConfiguration.environment_is_changed_key", it)
            // Writes synchronously on the calling thread, and its success result is ignored.
            commit()
        }
    }

    @JvmStatic
    fun isEnvironmentChanged(context: Context?): Boolean {
        // Returns a constant, so the flag stored by setEnvironmentChanged is never read here.
        return false
    }
}
