package com.sollario.downloads.cache;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Volley's disk cache, whose file naming the rest of the SDK shares: the cache database and the
 * files inside edition zips are named with {@link #getFilenameForKey(String)}.
 */
public class BufferedDiskBasedCache extends DiskBasedCache {

    /**
     * Volley builds this cache's file names with getFilenameForKey, so the other files named by it
     * match.
     */
    public BufferedDiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    /**
     * The name DiskBasedCache gives a key's file: the hash of the key's first half followed by the
     * hash of its second half.
     */
    public static String getFilenameForKey(String key) {
        // For odd lengths the second half is one longer: "abcde" gives the hashes of "ab" (3105)
        // and "cde" (98340), so "310598340". A negative hash adds a '-'.
        int firstHalfLength = key.length() / 2;
        return String.valueOf(key.substring(0, firstHalfLength).hashCode())
                + String.valueOf(key.substring(firstHalfLength).hashCode());
    }
}
