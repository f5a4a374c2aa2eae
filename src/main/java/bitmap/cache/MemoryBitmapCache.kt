package bitmap.cache

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * A bitmap cache that only holds weak references, so cached bitmaps can still be
 * garbage collected. Cleared references are purged every few accesses and when
 * the system reports memory pressure.
 */
class MemoryBitmapCache : MemoryCache {
    private var accessCount = 0

    // Entries per key, sorted by priority (descending)
    private val entries = LinkedHashMap<ImageCache.CacheKey, ArrayList<CacheEntry>>()

    /**
     * Cache entry with weak reference to allow GC
     */
    class CacheEntry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any>,
        val priority: Int
    )

    private fun maybeTrim() {
        // Post-increment compares the old count, so a purge runs on every 11th counted get or put.
        // purge resets the count to zero.
        if (accessCount++ >= 10) {
            purge()
        }
    }

    @Synchronized
    override fun trimMemory(level: Int) {
        // Not throttled; always respond to memory pressure
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW &&
            level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
        ) {
            purge()
        }
    }

    /**
     * Get highest priority cached image for key
     */
    @Synchronized
    override fun get(key: ImageCache.CacheKey): ImageCache.CachedImage? {
        // A missing key returns before maybeTrim, so misses never advance the purge count.
        val list = entries[key] ?: return null

        // Already sorted by priority desc, return first available
        val result = list.firstNotNullOfOrNull { entry ->
            val img = entry.bitmapRef.get()
            img?.let {
                ImageCache.CachedImage(it, entry.extras)
            }
        }

        maybeTrim()
        return result
    }

    /**
     * Add entry maintaining sort order by priority (desc)
     */
    @Synchronized
    override fun put(
        key: ImageCache.CacheKey,
        image: Bitmap,
        extras: Map<String, Any>,
        priority: Int
    ) {
        val list = entries.getOrPut(key) { ArrayList() }

        val identity = System.identityHashCode(image)

        val entry = CacheEntry(
            identityHash = identity,
            bitmapRef = WeakReference(image),
            extras = extras,
            priority = priority
        )

        // Insert or update keeping sort order (priority desc)
        var replaced = false
        for (i in list.indices) {
            // Equal priority does not skip, so a new entry goes before existing ones of the same
            // priority and wins ties in get.
            if (priority < list[i].priority) continue
            // The hash is a cheap first filter and === decides. Only the first entry at or below
            // the new priority is compared.
            if (list[i].identityHash == identity && list[i].bitmapRef.get() === image) {
                list[i] = entry
                replaced = true
            } else {
                list.add(i, entry)
                replaced = true
            }
            break
        }
        // Lowest priority so far: goes to the end
        if (!replaced) list.add(entry)

        maybeTrim()
    }

    fun purge() {
        accessCount = 0

        val iter = entries.values.iterator()
        while (iter.hasNext()) {
            val list = iter.next()
            // An empty or single-entry list is removed whole unless its one bitmap is still live.
            if (list.size <= 1) {
                val e = list.firstOrNull()
                if (e == null || e.bitmapRef.get() == null) iter.remove()
                continue
            }

            var write = 0
            // The range is fixed when the loop starts. i - write maps each original index to its
            // shifted position after earlier removals.
            for (i in list.indices) {
                if (list[i - write].bitmapRef.get() == null) {
                    list.removeAt(i - write)
                    write++
                }
            }

            if (list.isEmpty()) iter.remove()
        }
    }

    companion object
}
