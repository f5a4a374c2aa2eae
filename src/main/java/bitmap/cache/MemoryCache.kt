package bitmap.cache

import android.graphics.Bitmap

/**
 * An in-memory cache of bitmaps under [ImageCache.CacheKey]s.
 */
interface MemoryCache {

    /**
     * Null when nothing is cached under key; the extras come back with the bitmap.
     */
    fun get(key: ImageCache.CacheKey): ImageCache.CachedImage?

    fun put(key: ImageCache.CacheKey, image: Bitmap, extras: Map<String, Any>, priority: Int)

    /** Called with a [android.content.ComponentCallbacks2] trim level. */
    fun trimMemory(level: Int)
}
