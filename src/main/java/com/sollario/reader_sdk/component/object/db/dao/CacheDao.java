package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.List;

/**
 * Room data access for the {@code CachedObject} rows of the cache database, keyed by cache key.
 */
public abstract class CacheDao implements BaseDao<CachedObject> {

    private static final String TAG = CacheDao.class.getSimpleName();

    /**
     * These lookups return null when no row matches.
     */
    public abstract CachedObject getCachedObjectByKey(String key);

    public abstract CachedObject getCachedObjectByEtag(String etag);

    public abstract CachedObject getCachedObjectByHashedUrl(String hashedUrl);

    public abstract List<CachedObject> getAllCachedObjects();

    public abstract void deleteByKey(String key);

    public abstract void deleteByPathAndFilename(String dirPath, String filename);

    /**
     * Insert first and update only when the insert was ignored.
     */
    public void upsert(CachedObject entity) {
        // An insert that returns -1 hit an existing key and was ignored, so the row is then
        // overwritten by update. Failures are reported through ReaderManager and not thrown.
        try {
            long id = insert(entity);
            if (id == -1) {
                update(entity);
            }
        } catch (Throwable t) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(t);
            ReaderManager.reportError(ex);
        }
    }
}
