/*
 * Passes a title callback up to the base channel episode adapter. It also rewrites the duration
 * line of each downloaded episode after the superclass has bound that row.
 */
package app.podcast.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.podcast.channel.ChannelEpisodeAdapter
import app.podcast2.PodcastUtil
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment

class ChannelEpisodesCallbackAdapter(
    context: Context,
    info: ChannelInfo?,
    private val listener: ChannelFragment.ChannelListener?,
    private val titleCallback: (String) -> Unit
) :
    ChannelEpisodeAdapter(context, info, listener, titleCallback) {

    override fun bindDownloadedEpisode(holder: RecyclerView.ViewHolder, position: Int) {
        // The superclass binds the row first, and the duration text set below then overwrites
        // whatever it put there.
        super.bindDownloadedEpisode(holder, position)
        // The position is used directly as the episode-list index, so callers must already have
        // subtracted any rows that come before the episodes.
        val episode = channel?.episodes?.get(position);
        val durationTextView = (holder as? DownloadedEpisodeViewHolder)?.duration
        // While the episode is playing, the currently-playing string replaces the duration.
        // Otherwise the duration uses the download-specific hour, minute and second plurals.
        val formattedDuration =
            if (episode?.isPlaying == true) durationTextView?.context?.getText(R.string.episode_currently_playing)
            else PodcastUtil.formatDuration(
                durationTextView?.context,
                episode?.duration,
                R.plurals.episode_duration_hour_sky_download,
                R.plurals.episode_duration_min_sky_download,
                R.plurals.episode_duration_sec_sky_download
            )
        val publishDate =
            PodcastUtil.formatPublishDate(durationTextView?.context, episode?.publishDate)
        // The result reads as the duration or playing label, a middle dot, then the publish date.
        durationTextView?.text =
            formattedDuration.toString() + " \u00b7 " + publishDate

    }

}
