package podcast

import com.sylavel.handset.podcast.api.model.PodcastEnvironment

/**
 * Podcast settings for this run: the splash screen sets the environment, the repository reads it
 * when it builds the podcast index URL.
 */
class PodcastSettings private constructor() {

    /**
     * Volatile, so a value set on one thread is seen by the repository on another.
     */
    @Volatile
    var environment: PodcastEnvironment = PodcastEnvironment.PROD

    companion object {
        @JvmField
        val instance = PodcastSettings()
    }
}
