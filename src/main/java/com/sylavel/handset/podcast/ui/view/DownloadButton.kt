/*
 * A compound view that shows the download state of one podcast episode and lets the user start or
 * remove that download. It inflates a layout made of an image button, a border, a determinate
 * progress bar, a queued progress bar and a percentage label, and switches their visibility as the
 * state changes. State arrives by two paths. One is a DownloadManager listener added on attach and
 * removed on detach. The other is refreshState, which finds the episode's download by stream URL
 * and re-posts itself every second while downloading. Deletion is handed to the remove callback
 * set by the host.
 */
package com.sylavel.handset.podcast.ui.view

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.podcast2.DownloadStatus
import podcast.DownloadUtil
import app.podcast2.PodcastUtil
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastDownloadService
import kotlin.math.abs

class DownloadButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	/**
	 * Receives Download state constants, or -1 from setSelectedState when the episode is not
	 * complete.
	 */
	private var statusListener: ((status: Int?) -> Unit)? = null
	private var removeListener: ((mediaId: String) -> Unit)? = null
	private var downloadListener: DownloadManager.Listener? = null
	private var episodeToDownload: PodcastEpisodeInfo? = null
	private var channel: ChannelInfo? = null
	private var allowDeleteOnCompleted: Boolean = false
	/**
	 * Filled lazily by findCachedView; ids that resolve to no view are not stored, so they are
	 * looked up again on every call.
	 */
	private val views: MutableMap<Int, View> = mutableMapOf()
	private val logTag = "javaClass"
	/**
	 * The no-argument Handler uses the looper of the thread that constructs the view, so
	 * updateRunnable and every refresh run on that thread.
	 */
	private val handler = Handler()
	/**
	 * Reads episodeToDownload when it runs, not when it is posted, so a pending refresh always
	 * uses the episode that is bound at that moment.
	 */
	private val updateRunnable = Runnable {
		refreshState(episodeToDownload)
	}

	init {
		inflate(context, R.layout.view_download_button, this)

		// Must follow inflate, because it looks up the container view; before inflation the safe
		// cast yields null and no click listener would be set.
		setupClickListener()
	}

	fun getAllowDeleteOnCompleted(): Boolean {
		return allowDeleteOnCompleted
	}

	fun getChannel(): ChannelInfo? {
		return channel
	}
	fun getEpisodeToDownload(): PodcastEpisodeInfo? {
		return episodeToDownload
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		registerDownloadListener()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()

		// Ends the one-second refresh loop and unregisters from the shared manager, so the manager
		// no longer calls into a detached view. Clearing the field lets the next attach register
		// again.
		handler.removeCallbacks(updateRunnable)
		downloadListener?.let {
			DownloadUtil.getDownloadManager(context).removeListener(it)
		}
		downloadListener = null
	}

	fun setAllowDeleteOnCompleted(allowDeleteOnCompleted: Boolean) {
		this.allowDeleteOnCompleted = allowDeleteOnCompleted
	}

	fun setChannel(channel: ChannelInfo?) {
		this.channel = channel
	}

	fun setDownloadButtonStatusUpdateListener(listener: (status: Int?) -> Unit) {
		statusListener = listener
	}

	fun setEpisodeToDownload(episode: PodcastEpisodeInfo?) {
		this.episodeToDownload = episode

		// Refreshes at once, so a recycled view shows the new episode's state without waiting for
		// a manager event.
		refreshState(episode)
	}

	fun setOnRemoveListener(listener: (String) -> Unit) {
		removeListener = listener
	}

	private fun createDownloadListener() = object : DownloadManager.Listener {
		override fun onDownloadChanged(
			downloadManager: DownloadManager,
			download: Download,
			finalException: Exception?
		) {
			Log.d(
				logTag,
				"Task status changed for download listener"
			)

			// Events for other URIs are dropped only when the episode has a non-empty stream URL;
			// with a null or empty URL every download event falls through and updates this view.
			if (episodeToDownload?.streamUrl.isNullOrEmpty().not()
				&& download.request.uri != Uri.parse(episodeToDownload?.streamUrl)
			) return

			when (download.state) {
				Download.STATE_QUEUED, Download.STATE_DOWNLOADING -> {
					// Starts the refresh loop; refreshState re-posts itself while the download is
					// in STATE_DOWNLOADING. Queued downloads are also reported to the status
					// listener as STATE_DOWNLOADING.
					handler.post(updateRunnable)

					statusListener?.invoke(Download.STATE_DOWNLOADING)
				}
				Download.STATE_COMPLETED, Download.STATE_FAILED -> {
					setViewsVisibility(
						false,
						findCachedView(R.id.view_download_button_percentage) as TextView,
						findCachedView(R.id.view_download_button_progress) as ProgressBar
					)

					setViewsVisibility(
						true,
						findCachedView(R.id.view_download_button_image) as ImageButton
					)

					// A failed download gets the same visible views as a completed one, but is
					// marked unselected and is reported to the status listener as -1.
					setSelectedState(download.state == Download.STATE_COMPLETED)

					handler.removeCallbacks(updateRunnable)
				}
				else -> {
					Log.e(logTag, "Download listener, Task status is unknown")
				}
			}
		}

		override fun onIdle(downloadManager: DownloadManager) {
			Log.d(logTag, "Download listener idle.")
		}

		override fun onInitialized(downloadManager: DownloadManager) {
			Log.d(logTag, "Download listener initialized.")
		}
	}

	fun findCachedView(id: Int): View? {
		return views[id] ?: findViewById<View>(id)?.apply { views[id] = this }
	}

	private fun refreshState(episode: PodcastEpisodeInfo?) {
		val download = findCurrentDownload()

		download?.let {
			statusListener?.invoke(it.state)
		}

		if (download != null && download.state == Download.STATE_DOWNLOADING) {
			showDownloadingState()
			// The float percentage is truncated, e.g. 42.7 becomes 42. A negative value appears as
			// 0 in the text but as its absolute value on the bar, e.g. -1 gives 1.
			val percentage = download.percentDownloaded.toInt()
			setPercentageText(percentage)
			val progressBar = findCachedView(R.id.view_download_button_progress) as ProgressBar
			progressBar.progress = abs(percentage)
			handler.postDelayed(updateRunnable, 1000)
		} else if (download != null && download.state == Download.STATE_QUEUED) {
			showQueuedState()
		} else if (episode?.downloadStatus != DownloadStatus.DOWNLOADING) {
			showIdleState()
			setSelectedState(episode?.downloadStatus?.isCompleted() == true)
		}
	}

	private fun registerDownloadListener() {
		// The null check keeps at most one listener registered between an attach and the next
		// detach.
		if (downloadListener == null) {
			downloadListener = createDownloadListener()
			DownloadUtil.getDownloadManager(context)
				.addListener(downloadListener!!)
		}
	}

	private fun showDownloadingState() {
		setViewsVisibility(
			false,
			findCachedView(R.id.view_download_button_image) as ImageButton,
			findCachedView(R.id.view_download_button_image) as ImageButton,
			findCachedView(R.id.view_download_button_progress_queued) as ProgressBar,
		)
		setViewsVisibility(
			true,
			findCachedView(R.id.view_download_button_progress) as ProgressBar,
			findCachedView(R.id.view_download_button_percentage) as TextView,
			findCachedView(R.id.view_download_button_progress) as ProgressBar,
			findCachedView(R.id.view_download_button_border) as View
		)
	}

	/**
	 * The image and border end up visible even though they are first hidden. The border is
	 * deselected after setSelectedState has selected it, and the icon becomes the delete drawable.
	 */
	private fun showDeleteState() {
		setViewsVisibility(
			false,
			findCachedView(R.id.view_download_button_percentage) as TextView,
			findCachedView(R.id.view_download_button_progress) as ProgressBar,
			findCachedView(R.id.view_download_button_image) as ImageButton,
			findCachedView(R.id.view_download_button_border) as View
		)
		setViewsVisibility(
			true,
			findCachedView(R.id.view_download_button_image) as ImageButton,
			findCachedView(R.id.view_download_button_border) as View
		)
		(findCachedView(R.id.view_download_button_border))?.isSelected = false
		(findCachedView(R.id.view_download_button_image) as? ImageButton)
            ?.setImageResource(R.drawable.ic_podcast_downloand_delete)
		(findCachedView(R.id.view_download_button_image) as? ImageButton)?.invalidate()
	}

	/**
	 * Restores the download icon that showDeleteState may have replaced; the selection is applied
	 * afterwards by setSelectedState.
	 */
	private fun showIdleState() {
		setViewsVisibility(
			false,
			findCachedView(R.id.view_download_button_percentage) as TextView,
			findCachedView(R.id.view_download_button_progress) as ProgressBar,
			findCachedView(R.id.view_download_button_progress_queued) as ProgressBar
		)
		setViewsVisibility(
			true,
			findCachedView(R.id.view_download_button_image) as ImageButton,
			findCachedView(R.id.view_download_button_border) as View
		)
		(findCachedView(R.id.view_download_button_image) as? ImageButton)
            ?.setImageResource(R.drawable.ic_download)
		(findCachedView(R.id.view_download_button_image) as? ImageButton)?.invalidate()
	}

	/**
	 * Leaves only the indeterminate queued bar visible.
	 */
	private fun showQueuedState() {
		setViewsVisibility(
			false,
			findCachedView(R.id.view_download_button_percentage) as TextView,
			findCachedView(R.id.view_download_button_progress) as ProgressBar,
			findCachedView(R.id.view_download_button_image) as ImageButton,
			findCachedView(R.id.view_download_button_image) as ImageButton,
			findCachedView(R.id.view_download_button_border) as View
		)
		setViewsVisibility(
			true,
			findCachedView(R.id.view_download_button_progress_queued) as ProgressBar,
		)
	}

	private fun setViewsVisibility(visible: Boolean, vararg views: View) {
		views.forEach {
			it.visibility = if(visible) View.VISIBLE else View.GONE
		}
	}

	private fun setupClickListener() {
		(findCachedView(R.id.view_download_button_container) as? FrameLayout)
            ?.setOnClickListener {
			// Any status other than NOT_DOWNLOADED opens the confirmation dialog, but only for a
			// completed episode with deletion allowed, or while the manager reports an active
			// download. A queued download does nothing on click.
			if (episodeToDownload?.downloadStatus == DownloadStatus.NOT_DOWNLOADED) {
				// Falls back to -1 when there is no channel or the lookup returns null.
				val index = channel?.findEpisodeIndexByEpisodeId(episodeToDownload?.mediaId) ?: -1
				PodcastUtil.trackPodcastEvent(
					"audio.download",
					channel,
					index
				)
				startDownload(episodeToDownload)
			} else {
				val isDeletionAllowed = episodeToDownload?.downloadStatus?.isCompleted() == true && allowDeleteOnCompleted

				if (isDeletionAllowed || isDownloading()) {
					context?.let {
						val confirmTitle =
							it.getString(R.string.podcast_episode_delete_confirmation_title)
						val builder = AlertDialog.Builder(it)
						// A blank title string is skipped, so the dialog then shows only the
						// message.
						if (confirmTitle.isNotBlank())
							builder.setTitle(confirmTitle)
						builder.setMessage(R.string.podcast_episode_delete_confirmation_msg)
						// Confirming removes nothing here; it passes the mediaId to the remove
						// listener, and a null mediaId is silently ignored.
						builder.setPositiveButton(android.R.string.yes) { _, _ ->
							episodeToDownload?.mediaId?.let {
								removeListener?.invoke(it)
							}
						}
						builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
							dialog.dismiss()
						}
						builder.create().show()
					}
				}
			}
		}
	}

	private fun isDownloading(): Boolean {
		val download = findCurrentDownload()
		// Only STATE_DOWNLOADING counts; a queued download returns false.
		return download?.state == Download.STATE_DOWNLOADING
	}

	/**
	 * Marks completion on both the image and the border. showDeleteState then overrides the look
	 * when deletion is allowed, and the status listener gets STATE_COMPLETED or -1.
	 */
	private fun setSelectedState(complete: Boolean) {
		(findCachedView(R.id.view_download_button_image) as? ImageButton)?.isSelected = complete
		(findCachedView(R.id.view_download_button_border))?.isSelected = complete

		if (complete && allowDeleteOnCompleted)
			showDeleteState()

		statusListener?.invoke(if (complete) Download.STATE_COMPLETED else -1)
	}

	private fun startDownload(episode: PodcastEpisodeInfo?) {
		episode?.let {
			// The request id is the mediaId, the URI is the stream URL, and the data holds the
			// bytes of EpisodeKey's string form. The final false asks the service not to start in
			// the foreground; a null episode sends nothing.
			val downloadRequest = DownloadRequest.Builder(episode.mediaId, Uri.parse(episode.streamUrl))
				.setData(EpisodeKey(episode.showId, episode.mediaId).toString().toByteArray())
				.build()
			DownloadService.sendAddDownload(
				context,
				PodcastDownloadService::class.java,
				downloadRequest,
				false
			)
		}
	}

	private fun findCurrentDownload(): Download? {
		// A linear scan that returns the first download whose request URI equals the parsed stream
		// URL. The manager's current downloads leave out completed and failed ones, so
		// refreshState then relies on the episode's own downloadStatus.
		val url = episodeToDownload?.streamUrl ?: return null
		val downloadManager = DownloadUtil.getDownloadManager(context)
		val iterator = downloadManager.currentDownloads.iterator()
		while (iterator.hasNext()) {
			val download = iterator.next()
			if (download.request.uri == Uri.parse(url)) {
				return download
			}
		}

		return null
	}

	private fun setPercentageText(numerator: Int) {
		// Negative progress is clamped to 0 before it is formatted with the download_percentage
		// string resource.
		val progress = if (numerator < 0) 0 else numerator
		val percentage = (findCachedView(R.id.view_download_button_percentage) as TextView)
		percentage.text = String.format(context.getString(R.string.download_percentage), progress)
	}

	companion object
}
