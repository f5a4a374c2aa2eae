/*
 * Stateless helpers for podcast screens: formatting times, durations and dates from resources,
 * building the open-episode intent, sending analytics page data, and loading artwork with Glide.
 * Bitmap loads report back asynchronously, through BitmapLoadListener to an ImageLoadCallback.
 */
package app.podcast2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object PodcastUtil {

    private val TAG = PodcastUtil::class.java.simpleName

    @JvmStatic
    fun getTag(): String = TAG

    /**
     * The input is in milliseconds and hours are not capped at 24. For example, 3,725,000 ms gives
     * 1 h, 62-60=2 min and 3725-3720=5 s, shown as "01:02:05"; 65,000 ms has no hours and gives
     * "01:05".
     */
    fun formatTime(milliseconds: Long): String {
        val hours: Long = TimeUnit.MILLISECONDS.toHours(milliseconds)
        val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours)
        val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        )

        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds) else String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Unlike formatTime, this takes the duration in seconds and renders each unit with its own
     * plural resource.
     */
    fun formatDuration(
        context: Context?,
        duration: Long?,
        @PluralsRes hourRes: Int = R.plurals.episode_duration_hour,
        @PluralsRes minRes: Int = R.plurals.episode_duration_min,
        @PluralsRes secRes: Int = R.plurals.episode_duration_sec
    ): String {
        // A null duration gives an empty string. For example, 3725 splits into 1 hour and 125
        // seconds, then into 2 minutes and 5 seconds; zero units are left out, so 0 gives an empty
        // string.
        return duration?.let {
            val (hours, remainingSeconds) = divideWithRemainder(it.toInt(), 3600)
            val (minutes, seconds) = divideWithRemainder(remainingSeconds, 60)

            val stringBuilder = StringBuilder()

            if (hours > 0) {
                stringBuilder.append(
                    context?.resources?.getQuantityString(
                        hourRes,
                        hours,
                        hours
                    )
                ).append(" ")
            }

            if (minutes > 0) {
                stringBuilder.append(
                    context?.resources?.getQuantityString(
                        minRes,
                        minutes,
                        minutes
                    )
                ).append(" ")
            }

            if (seconds > 0) {
                stringBuilder.append(
                    context?.resources?.getQuantityString(
                        secRes,
                        seconds,
                        seconds
                    )
                )
            }

            stringBuilder.toString()
        } ?: ""
    }

    /**
     * Divides i by j and calculates the remainder in one pass.
     */
    private fun divideWithRemainder(i: Int, j: Int): Pair<Int, Int> {
        return Pair(
            i / j,
            i % j
        )
    }

    fun formatPublishDate(context: Context?, date: Date?): String {
        return context?.let {
            // A null context or null date returns an empty string, and the inner return exits
            // formatPublishDate directly. The pattern comes from a resource and uses the default
            // locale.
            SimpleDateFormat(it.getString(R.string.publish_date_format), Locale.getDefault()).format(date ?: return "")
        } ?: ""
    }

    /**
     * The URI is the podcast_open_episode_uri format string filled in with the app scheme. The
     * default flag lets the activity be started from a non-activity context.
     */
    fun buildOpenEpisodeIntent(
        context: Context?,
        channelId: String?,
        episodeId: String?,
        flags: Int = Intent.FLAG_ACTIVITY_NEW_TASK
    ): Intent {
        val appScheme = context?.getString(R.string.app_scheme)
        val uri = Uri.parse(context?.getString(R.string.podcast_open_episode_uri, appScheme))
        return Intent(Intent.ACTION_VIEW, uri).apply {
            putExtra("episodeId", episodeId)
            putExtra("channelId", channelId)
            putExtra("app_scheme", appScheme)
            addFlags(flags)
        }
    }

    fun isDownloadsChannel(info: ChannelInfo?): Boolean {
        // Null info compares null with the constant and so gives false.
        return info?.showId == "DOWNLOADS_CHANNEL"
    }

    fun trackPodcastEvent(
        eventKey: String,
        info: ChannelInfo?,
        episodeIndex: Int = -1
    ) {
        // The base keys are always sent, while the channel and episode keys are added only when
        // their values are non-null.
        val sectionLevel2 = info?.jsonCategory ?: ""
        val trackingData = hashMapOf(
            AnalyticsTracker.PageInfoKey.SECTION.toString() to "podcastschannel",
            AnalyticsTracker.PageInfoKey.SECTION_LEVEL_2.toString() to sectionLevel2,
            "audio.type" to "podcast",
        )
        info?.title?.let { trackingData["audio.channel"] = it }
        info?.category?.let { trackingData["audio.category"] = it }
        // -1 means no episode. An index outside the episode list also adds no episode keys,
        // because getOrNull returns null.
        if (episodeIndex != -1) {
            val episodeInfo = if (info != null && info.episodes != null) {
                info.episodes?.getOrNull(episodeIndex)
            } else {
                null
            }

            if (episodeInfo != null) {
                episodeInfo.title?.let { trackingData["audio.ep.name"] = it }
                trackingData["audio.ep.id"] = episodeInfo.mediaId
                episodeInfo.type?.let { trackingData["audio.ep.type"] = it }
                episodeInfo.duration?.let { trackingData["audio.length"] = it.toLong().toString() }
            }
        }

        AdobeAnalyticsReporter.getInstance().trackPageFromData(
            eventKey,
            null,
            null,
            trackingData
        )
    }

    fun loadImage(
        context: Context,
        url: String?,
        view: ImageView?,
        @DrawableRes placeholder: Int = 0
    ) {
        view?.let {
            // Glide bound to the application context is not tied to the caller's lifecycle. A null
            // view skips the load, and a placeholder of 0 means none.
            Glide.with(context.applicationContext)
                .load(url)
                .placeholder(placeholder)
                .into(it)
        }
    }

    fun loadBitmap(
        context: Context,
        url: String?,
        listener: ImageLoadCallback
    ) {
        val artworkSize = context.resources.getDimensionPixelSize(R.dimen.artwork_default_size)

        // Loads a square bitmap at the default artwork size; a null url does nothing, and the
        // listener is never called.
        url?.let {
            val uri = Uri.parse(it)
            try {
                // The future that submit returns is not awaited, so the result reaches the caller
                // only through BitmapLoadListener. DiskCacheStrategy.ALL keeps both the source
                // data and the decoded result.
                Glide.with(context.applicationContext)
                    .asBitmap()
                    .load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .addListener(BitmapLoadListener(listener, it))
                    .submit(artworkSize, artworkSize)
            } catch (ex: Exception) {
                // Exceptions from building or submitting the request are only logged, and the
                // listener is not told.
                Log.e(TAG, "Unable to retrieve $url", ex)
            }
        }
    }

    fun toHttpsUrl(url: String): String {
        return if (url.isNotEmpty() && url.startsWith("http://")) {
            url.replace("http://", "https://")
        } else {
            url
        }
    }

    /**
     * Passes Glide request events to an ImageLoadCallback and logs failures together with the url.
     */
    class BitmapLoadListener(
        private val listener: ImageLoadCallback,
        private val url: String
    ): RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            resource?.let {
                listener.onBitmapReady(it)
            }

            // Returning true tells Glide the event is handled, so Glide does not deliver the
            // bitmap to the target itself.
            return true
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            listener.onBitmapFailed()

            Log.e(PodcastUtil.getTag(), "Unable to retrieve $url, Glide request failed", e)

            // Returning true likewise stops Glide from passing the failure to the target, since
            // the callback has already been told.
            return true
        }

    }
}
