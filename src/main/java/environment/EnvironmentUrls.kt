package environment

import android.content.Context
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.PodcastEnvironment

/**
 * Base URL of the podcast index for each environment, from the app's resources.
 */
object EnvironmentUrls {

    @JvmStatic
    fun getBaseUrl(environment: PodcastEnvironment, context: Context): String {
        val res = when (environment) {
            PodcastEnvironment.SIT -> R.string.podcast_env_sit_url
            PodcastEnvironment.UAT -> R.string.podcast_env_uat_url
            PodcastEnvironment.PROD -> R.string.podcast_env_prod_url
        }
        return context.getString(res)
    }
}
