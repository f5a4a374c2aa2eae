package app.podcast2

import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector

/**
 * A provider that defines access to the podcast service connector.
 */
interface ServiceConnectorProvider {
    val serviceConnector: PodcastServiceConnector?
}
