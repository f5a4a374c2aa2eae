/*
 * Holds one process-wide ExoPlayer media cache and one DownloadManager, each created lazily under
 * the object's lock. The download manager is built on that same cache, so downloaded media goes
 * into it.
 */
package app.podcast2

import android.content.Context
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.sylavel.handset.podcast.R
import java.io.File

object PodcastCacheProvider {

    private var cache: Cache? = null
    private var downloadManager: DownloadManager? = null

    /**
     * SimpleCache locks its folder, so a second instance on the same folder would fail; creating
     * it lazily under the lock keeps a single instance.
     */
    @Synchronized
    fun getCache(context: Context): Cache {
        if (cache == null) {
            this.cache = createCache(context)
        }
        return checkNotNull(cache) { "Podcast cache can not be null" }
    }

    private fun createCache(context: Context): Cache {
        val cacheName: String = getCacheFilePrefix(context) + "sylavel_podcasts_cache"
        // The folder is in app-specific external storage, and NoOpCacheEvictor never evicts, so
        // cached media stays until it is removed explicitly.
        val cacheFolder = File(context.getExternalFilesDir(null), cacheName)
        return SimpleCache(cacheFolder, NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
    }

    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager {
        if (downloadManager == null) {
            downloadManager = createDownloadManager(context)
        }
        return checkNotNull(downloadManager) { "Download manager can not be null" }
    }

    /**
     * This runs under getDownloadManager's lock and calls getCache, which takes the same reentrant
     * lock. Runnable::run executes each download task directly on the thread that submits it.
     */
    private fun createDownloadManager(context: Context): DownloadManager {
        return DownloadManager(
            context,
            StandaloneDatabaseProvider(context),
            getCache(context),
            DefaultHttpDataSource.Factory(),
            Runnable::run
        )
    }

    /**
     * For example, an app_scheme of "my/app" gives the prefix "myapp_", which keeps path
     * separators out of the folder name.
     */
    private fun getCacheFilePrefix(context: Context): String = context.getString(R.string.app_scheme).replace("/", "").replace("\\", "") + "_"

}
