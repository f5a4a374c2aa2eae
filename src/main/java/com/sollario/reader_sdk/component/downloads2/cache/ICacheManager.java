/*
 * Declares the cache store behind downloaded bytes. It covers lookups of CachedObject records by
 * request, key, etag or url, writing and updating records, deleting cached files and directories,
 * cleanup, and reading cached bytes from disk. Lookups and writes report through a
 * CacheDaoListener instead of returning a value, while the path, name and byte reads return
 * directly.
 */
package com.sollario.reader_sdk.component.downloads2.cache;

import com.sollario.reader_sdk.component.downloads2.request.BytesRequest;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;
import java.util.List;

public interface ICacheManager {

    void getCached(BytesRequest request, CacheDaoListener cacheDaoListener);
    void getCached(BytesRequest request, String key, CacheDaoListener cacheDaoListener);
    void getCachedObjectByKey(String key, CacheDaoListener cacheDaoListener);
    void getCachedObjectByEtag(String etag, CacheDaoListener cacheDaoListener);
    void getCachedObject(String key, CacheDaoListener byUrlListener, CacheDaoListener byEtagListener);
    void getCachedObject(String etag, CacheDaoListener cacheDaoListener);
    void getCachedObjectByUrl(String url,CacheDaoListener cacheDaoListener);
    void addToCache(CachedObject inObject, String url, CacheDaoListener cacheDaoListener);
    void deleteCachedRecordByKey(String etag, CacheDaoListener cacheDaoListener);
    void updateCache(CachedObject obj, String expectedDir, CacheDaoListener daoListener);
    void updateCachedObject(CachedObject obj, CacheDaoListener cacheDaoListener);
    void addToCache(String dir, String file, CacheDaoListener cacheDaoListener);
    void deleteCachedDir(String directory, CacheDaoListener cacheDaoListener);
    void deleteCachedFile(String filename, CacheDaoListener cacheDaoListener);
    void deleteCachedDir(String directory, List<String> exclude, CacheDaoListener cacheDaoListener);
    void dbCleanup(Listeners.SimpleResult<Boolean> simpleResult);
    String getFilePathFromKey(String url, String dir);
    String getHashedName(String url);
    byte[] getCachedBytesFromDisk(String fullpath, boolean fromZip);
    /**
     * This overload takes the record itself, which carries a full path and an isFromZip flag.
     */
    byte[] getCachedBytesFromDisk(CachedObject object);

    /**
     * Carries either the CachedObject or an id with a ContentException.
     */
    interface CacheDaoListener {
        void success(CachedObject cachedObject);

        void failure(String id, ContentException exception);
    }
}
