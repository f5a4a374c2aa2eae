package bitmap.cache

import android.graphics.Bitmap

/**
 * The key and the cached value that image caches hold.
 */
interface ImageCache {

    /** Identifies one cached image. */
    data class CacheKey(val key: String)

    /** A cached bitmap with the extra values stored beside it. */
    class CachedImage(val bitmap: Bitmap, val extras: Map<String, Any>)
}
