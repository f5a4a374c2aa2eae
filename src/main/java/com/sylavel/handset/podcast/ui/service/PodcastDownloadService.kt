/*
 * Runs podcast episode downloads as an ExoPlayer DownloadService and mirrors each download's state
 * into the episode's stored downloadStatus through ChannelRepository. getDownloadManager takes the
 * manager from PodcastCacheProvider and registers this service as its listener, which is how
 * onDownloadChanged and onDownloadRemoved receive updates. Each of those callbacks decodes the
 * request's data bytes into an EpisodeKey and passes it to updateDownloadStatus or
 * resetDownloadStatus, which look up the episode by channel and episode id. Requests whose data
 * does not parse to a key leave the repository untouched.
 */
package com.sylavel.handset.podcast.ui.service

import android.app.Notification
import app.podcast.ChannelRepository
import app.podcast2.DownloadStatus
import app.podcast2.PodcastCacheProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.EpisodeKey

class PodcastDownloadService : DownloadService(
    DOWNLOAD_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    DOWNLOAD_CHANNEL_ID,
    R.string.download_channel_name,
    R.string.download_channel_description
), DownloadManager.Listener{

    companion object {
        const val DOWNLOAD_NOTIFICATION_ID = 1002
        const val DOWNLOAD_CHANNEL_ID = "sylavel_podcast_download_channel"
    }

    /**
     * Returning null means no Scheduler is registered to restart the service when download
     * requirements become met while it is not running.
     */
    override fun getScheduler(): Scheduler? {

        return null
    }

    /**
     * QUEUED and DOWNLOADING mark the episode DOWNLOADING, COMPLETED marks it DOWNLOADED, and every other state
     * resets it to NOT_DOWNLOADED.
     */
    private fun updateDownloadStatus(state: Int, episodeKey: EpisodeKey) {
        when (state) {
            Download.STATE_QUEUED, Download.STATE_DOWNLOADING -> {
                // Repeated QUEUED or DOWNLOADING callbacks write DOWNLOADING (with updatePosition)
                // only when the stored status differs. If the episode is not found, the comparison
                // is false, so a write is still attempted.
                val isAlreadyDownloading = ChannelRepository(this).getEpisode(
                    channelId = episodeKey.channelId,
                    episodeId = episodeKey.episodeId)?.downloadStatus == DownloadStatus.DOWNLOADING.statusValue
                if(!isAlreadyDownloading)
                    ChannelRepository(this).setDownloadStatus(channelId = episodeKey.channelId, episodeId =  episodeKey.episodeId, downloadStatus = DownloadStatus.DOWNLOADING, updatePosition = true)
            }
            Download.STATE_COMPLETED -> ChannelRepository(this).setDownloadStatus(channelId = episodeKey.channelId, episodeId =  episodeKey.episodeId, downloadStatus = DownloadStatus.DOWNLOADED)
            else -> ChannelRepository(this).setDownloadStatus(channelId = episodeKey.channelId, episodeId =  episodeKey.episodeId, downloadStatus = DownloadStatus.NOT_DOWNLOADED)
        }
    }

    private fun resetDownloadStatus(episodeKey: EpisodeKey) {
        // This uses the same guard as the downloading case: the write is skipped only if the
        // stored status already equals NOT_DOWNLOADED. An episode that is not found still gets a
        // write attempt.
        val isAlreadyReset = ChannelRepository(this).getEpisode(
            channelId = episodeKey.channelId,
            episodeId = episodeKey.episodeId)?.downloadStatus == DownloadStatus.NOT_DOWNLOADED.statusValue
        if(!isAlreadyReset)
            ChannelRepository(this).setDownloadStatus(channelId = episodeKey.channelId, episodeId =  episodeKey.episodeId, downloadStatus = DownloadStatus.NOT_DOWNLOADED)
    }


    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        // The request's custom data bytes are decoded with the platform default charset. If
        // EpisodeKey.fromString returns null, the status update is skipped.
        EpisodeKey.fromString(String(download.request.data))?.let {
            updateDownloadStatus(download.state, it)
        }
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        super.onDownloadRemoved(downloadManager, download)
        EpisodeKey.fromString(String(download.request.data))?.let {
            resetDownloadStatus(it)
        }
    }

    override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) {
        super.onDownloadsPausedChanged(downloadManager, downloadsPaused)


    }

    override fun onWaitingForRequirementsChanged(downloadManager: DownloadManager, waitingForRequirements: Boolean) {
        super.onWaitingForRequirementsChanged(downloadManager, waitingForRequirements)

    }

    override fun onRequirementsStateChanged(downloadManager: DownloadManager, requirements: Requirements, notMetRequirements: Int) {
        super.onRequirementsStateChanged(downloadManager, requirements, notMetRequirements)
    }

    override fun onIdle(downloadManager: DownloadManager) {
        super<DownloadManager.Listener>.onIdle(downloadManager)

    }

    override fun onInitialized(downloadManager: DownloadManager) {
        super.onInitialized(downloadManager)
    }

    override fun getDownloadManager(): DownloadManager {

        val downloadManager = PodcastCacheProvider.getDownloadManager(this)
        // Every call to this method adds the service as a listener again on the manager returned
        // by PodcastCacheProvider.
        downloadManager.addListener(this)
        return downloadManager

    }

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        // Builds the progress notification from the current downloads, with the download icon and
        // no content intent or message text. notMetRequirements is passed through so the helper
        // can reflect unmet requirements.
        return DownloadNotificationHelper(
            this,
            DOWNLOAD_CHANNEL_ID
        ).buildProgressNotification(this, R.drawable.ic_download_default, null, null, downloads, notMetRequirements)

    }


}
