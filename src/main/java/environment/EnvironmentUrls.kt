package environment

import android.content.Context
import com.sylavel.api.config.ServerHost
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.PodcastEnvironment

/**
 * Base URL of the podcast index for each environment: the server host setting plus the
 * environment's path from the app's resources.
 */
object EnvironmentUrls {

    @JvmStatic
    fun getBaseUrl(environment: PodcastEnvironment, context: Context): String {
        // The when is exhaustive over PodcastEnvironment, so adding an environment fails to
        // compile until it gets a path resource.
        val res = when (environment) {
            PodcastEnvironment.SIT -> R.string.podcast_env_sit_path
            PodcastEnvironment.UAT -> R.string.podcast_env_uat_path
            PodcastEnvironment.PROD -> R.string.podcast_env_prod_path
        }
        // The environment chooses only the path, and the host always comes from ServerHost.
        return ServerHost.url(context.getString(res))
    }
}
