package podcast

import android.content.Context
import app.podcast2.PodcastCacheProvider
import com.google.android.exoplayer2.offline.DownloadManager

/**
 * The app's one ExoPlayer download manager (the one PodcastDownloadService runs).
 */
object DownloadUtil {
    @JvmStatic
    fun getDownloadManager(context: Context): DownloadManager = PodcastCacheProvider.getDownloadManager(context)
}
