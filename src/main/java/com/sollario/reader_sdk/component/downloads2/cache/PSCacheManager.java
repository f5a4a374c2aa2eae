/*
 * Keeps cached download records in a database and their files on disk in step, and answers lookups
 * through CacheDaoListener callbacks. A lookup key is either a URL, which is hashed and matched
 * against stored hashed URLs, or an etag; an etag miss can fall back to the request URL, and when
 * offline a URL miss can retry without its lm query value. Most lookups, writes, moves and
 * deletions are handed to PSThreadManager.submitSingleThreadTask, so their callbacks run on that
 * task's thread; record deletion and dbCleanup run on the caller's thread. Errors are mostly
 * wrapped in a ContentException and passed to ReaderManager.reportError rather than thrown to the
 * caller.
 */
package com.sollario.reader_sdk.component.downloads2.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.request.BytesRequest;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.db.CacheDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.MiscUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.filefilter.TrueFileFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Every database access goes through mCacheDatabase, and every file location is derived from
 * getHashedName, so records and files must agree on that hashing for later lookups to succeed.
 */
public class PSCacheManager extends BaseManager implements ICacheManager {
    private static final String TAG = "PS_"+PSCacheManager.class.getSimpleName();

    /**
     * Stays null if initDb throws in the constructor; each later DAO call then throws inside the
     * method's own catch, so callers see reported errors or failure callbacks rather than an
     * exception.
     */
    private CacheDatabase mCacheDatabase;

    public PSCacheManager(IReaderManager readerManager) {
        super(readerManager);
        try {
            // A failure here is reported, not rethrown, so the manager is still built even without
            // a database.
            mCacheDatabase = CacheDatabase.initDb(mApplication);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void getCached(BytesRequest request, CacheDaoListener cacheDaoListener) {
        try {
            if (request != null) {
                String etag = request.getEtag();
                String key = request.getUrl();
                if (etag != null) {
                    key = etag;
                }
                getCached(request,key,cacheDaoListener);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void getCached(BytesRequest request, String key, CacheDaoListener cacheDaoListener) {
        try {
            //Create a listener to query url when etag not found
            CacheDaoListener urlListener = new CacheDaoListener() {
                @Override
                public void success(CachedObject o) {
                    try {
                        // A hit by etag is passed through unchanged; a throw from the caller's
                        // callback is reported so it does not escape the lookup task.
                        cacheDaoListener.success(o);
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }

                @Override
                public void failure(String key, ContentException e) {
                    try {
                        if (request != null) {
                            String url = request.getUrl();
                            // The retry result goes to the original listener, so a second miss
                            // ends there with no further fallback.
                            request.debug("cache not found: "+key+", trying: "+url);
                            //Couldn't find by etag, lets try to match urls
                            getCachedObjectByUrl(url,cacheDaoListener);
                        }
                    } catch (Throwable ex) {
                        ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        e1.setInternalException(ex);
                        ReaderManager.reportError(e1);
                    }
                }
            };

            // This dereferences request, so a null request throws here and is reported by the
            // catch below before any lookup starts.
            request.debug("cache lookup for: "+key);
            getCachedObject(key,cacheDaoListener,urlListener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void getCachedObjectByKey(String key, CacheDaoListener cacheDaoListener) {
        // The query runs in the submitted task, and the listener is called from there; with a null
        // listener the result is discarded.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                CachedObject o = mCacheDatabase.cacheDao().getCachedObjectByKey(key);
                if (cacheDaoListener != null) {
                    if (o != null) {
                        cacheDaoListener.success(o);
                    } else {
                        // A miss and an error both end in failure with the key, but with
                        // CACHE_ERROR for a miss and EXCEPTION for an error.
                        cacheDaoListener.failure(key,new ContentException(ContentException.Reason.CACHE_ERROR));
                    }
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
                cacheDaoListener.failure(key, new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
            }
        },"getCachedObjectByKey");
    }

    @Override
    public void getCachedObjectByEtag(String etag, CacheDaoListener cacheDaoListener) {
        // Same flow as the by-key lookup but matched on the etag column; the etag is echoed back
        // as the failure key.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                CachedObject o = mCacheDatabase.cacheDao().getCachedObjectByEtag(etag);
                if (cacheDaoListener != null) {
                    if (o != null) {
                        cacheDaoListener.success(o);
                    } else {
                        cacheDaoListener.failure(etag,new ContentException(ContentException.Reason.CACHE_ERROR));
                    }
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
                cacheDaoListener.failure(etag, ex);
            }
        },"getCachedObjectByEtag");
    }

    @Override
    public void getCachedObject(String key, CacheDaoListener byUrlListener, CacheDaoListener byEtagListener) {
        try {
            if (PSUtils.isValidUrl(key)) {
                getCachedObjectByUrl(key, byUrlListener);
            } else {
                getCachedObjectByEtag(key, byEtagListener);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void getCachedObject(String etag, CacheDaoListener cacheDaoListener) {
        try {
            getCachedObject(etag,cacheDaoListener,cacheDaoListener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Get a cached object using its url and return it through the callback
     * @param url a valid http url, not etag
     */
    @Override
    public void getCachedObjectByUrl(String url,CacheDaoListener cacheDaoListener) {
        // The offline retry below only runs when the first lookup by hashed URL returns nothing.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                String key = getHashedName(url);
                CachedObject o = mCacheDatabase.cacheDao().getCachedObjectByHashedUrl(key);
                if (o == null) {
                    // With a connection available a miss fails at once; without one the cached
                    // copy of the URL without its lm value is allowed to stand in.
                    if (!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext())) {
                        //the urls don't match & theres no connectivity
                        //check cache for url without lm
                        if (url.contains("lm")) {
                            //look for the cache without the lm parameter
                            Uri uri = Uri.parse(url);
                            // For example, for a URL ending "?x=1&lm=123", lm is "123", and
                            // stripLastModified returns the URL without that value, which is
                            // hashed and looked up the same way as the original.
                            String lm = uri.getQueryParameter("lm");
                            String urlStrippedLm = PSUtils.stripLastModified(url,lm);
                            String urlLmKey = getHashedName(urlStrippedLm);
                            o = mCacheDatabase.cacheDao().getCachedObjectByHashedUrl(urlLmKey);
                        }
                    }
                }

                // Whichever lookup found a record, the caller only sees the record; the failure
                // key is always the URL as given.
                if (o != null) {
                    if (cacheDaoListener != null) {
                        cacheDaoListener.success(o);
                    }
                } else {
                    if (cacheDaoListener != null) {
                        cacheDaoListener.failure(url, new ContentException(ContentException.Reason.CACHE_ERROR));
                    }
                }
            } catch (Throwable e) {
                // Errors are both reported and sent to the listener, so a caller waiting on the
                // callback is not left hanging.
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
                if (cacheDaoListener != null) {
                    cacheDaoListener.failure(url, new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
                }
            }
        },"getCachedObjectByUrl "+url);
    }

    @Override
    public void addToCache(CachedObject inObject, String url, CacheDaoListener cacheDaoListener) {
        // The task name is built from inObject.getUrl() on the caller's thread before submission,
        // so a null inObject throws here to the caller rather than inside the task's catch.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                // The stored key is the etag when present, else the URL; the file name is the hash
                // of that key, and hashedUrl is the hash of the URL so getCachedObjectByUrl can
                // find the record either way.
                String etag = inObject.etag;
                if (etag == null) {
                    etag = url;
                }
                inObject.setKey(etag);
                inObject.setFilename(getHashedName(etag));
                inObject.setHashedUrl(getHashedName(url));

                ContentOptions options = inObject.getContentOptions();
                String dir = null;
                // Without options a default ContentOptions supplies the write and save flags and
                // the object's own dir is kept; with options, requestedPath is taken and then
                // cleared, so reusing the same options object later does not redirect another
                // entry to this path.
                if (options == null) {
                    options = new ContentOptions();
                    dir = inObject.getDirPath();
                } else {
                    //Get the requested path if it was set
                    dir = options.requestedPath;
                    //reset it now that we have it
                    options.requestedPath = null;
                }

                // With no dir from either source, entries from a zip go to the persistent cache
                // dir and all others to the temp cache dir.
                if (TextUtils.isEmpty(dir)) {
                    if (inObject.isFromZip()) {
                        dir = mReaderManager.getPathManager().getPersistentCacheDir();
                    } else {
                        dir = mReaderManager.getPathManager().getTempCacheDir();
                    }
                }

                inObject.setDirPath(dir);
                //Ensure dir exists
                File d = new File(dir);
                // The directory is created before the write below, which needs it to exist; the
                // result of mkdirs is not checked.
                if (!d.exists()) {
                    d.mkdirs();
                }

                //write file if it exists and should be written
                if (inObject.data != null && options.shouldWriteFile) {
                    // The file is written only when there are bytes and shouldWriteFile is set,
                    // using the etag-or-URL key and the target directory.
                    RequestQueueSingleton.getInstance().fileWasGood(etag,d,inObject);
                }

                // With shouldSaveRecord false nothing is stored, yet the listener below still gets
                // success.
                if (options.shouldSaveRecord) {
                    mCacheDatabase.cacheDao().upsert(inObject);
                }
                if (cacheDaoListener != null) {
                    cacheDaoListener.success(inObject);
                }
            } catch (Throwable e1) {
                // On failure the error is reported and the listener gets a failure callback.
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                e.setInternalException(e1);
                ReaderManager.reportError(e);
                if (cacheDaoListener != null) {
                    cacheDaoListener.failure(url, e);
                }
            }
        },"addToCache"+inObject.getUrl());
    }

    @Override
    public void deleteCachedRecordByKey(String etag, CacheDaoListener cacheDaoListener) {
        try {
            mCacheDatabase.cacheDao().deleteByKey(etag);
            if (cacheDaoListener != null) {
                // Success carries null because no record is returned from a delete.
                cacheDaoListener.success(null);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void updateCache(CachedObject obj, String expectedDir, CacheDaoListener daoListener) {
        try {
            // A null expected file name makes the four-argument version use the hash of the
            // object's key as the target name.
            updateCache(obj, expectedDir, null, daoListener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void updateCache(CachedObject obj, String expectedDir, String expectedFileName, CacheDaoListener daoListener) {
        // The file at the object's current full path is moved into expectedDir under the expected
        // name, and the record is updated to point there.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                //Grab the path of the actual file written to
                Uri uri = Uri.parse(Uri.decode(obj.getFullPath()));
                File file = new File(uri.getPath());
                //Create the dir the ideal location of the file
                File expectedDirectory = FileUtils.getFile(expectedDir);
                //If we're not provided a file name to expect then lets hash the given key
                // to determine what we expect
                String fileName = expectedFileName;
                // An empty expected name, as well as null, falls back to the hashed key.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = getHashedName(obj.getKey());
                }
                //The expected file inside the expected directory
                File expected = FileUtils.getFile(expectedDirectory,fileName);

                //Ensure directory exists
                if (!expectedDirectory.exists()) {
                    expectedDirectory.mkdirs();
                }

                try {
                    // The paths are compared as strings built from File objects, so different
                    // spellings of the same location count as different and lead to a move.
                    if (!expected.getPath().equals(file.getPath())) {
                        //not the same path or file name, lets delete an old file at the new destination and rename file
                        boolean renamed = false;
                        if (file.exists()) {
                            if (expected.exists()) {
                                // An existing file at the target is removed first because
                                // FileUtils.moveFile fails when the destination already exists.
                                FileUtils.deleteQuietly(expected);
                            }
                            FileUtils.moveFile(file, expected);
                            renamed = true;
                        } else if (obj.isFromZip() && expected.exists()) {
                            //file is already at the expected location
                            renamed = true;
                            // A zip-origin file missing at its old path but present at the target
                            // is taken as already moved, so the record is still updated and
                            // success reported.
                            Log.d(TAG,"updateCache: file was already moved: "+file.getCanonicalPath()+", url: "+obj.getKey());
                        }

                        if (renamed) {
                            //save path at the end
                            String dirWithSep = expectedDir.endsWith("/") ? expectedDir : expectedDir + "/";
                            String dir = FilenameUtils.getPrefix(dirWithSep);
                            dir += FilenameUtils.getPath(dirWithSep);
                            obj.setDirPath(dir);
                            //save file name
                            obj.setFilename(fileName);

                            //Now lets save over the object with local values
                            mCacheDatabase.cacheDao().upsert(obj);
                            if (daoListener != null) {
                                daoListener.success(obj);
                            }
                        } else {
                            //Could not rename
                            if (daoListener != null) {
                                // Neither the source nor a zip-origin target exists, so nothing
                                // was moved and the record is left unchanged.
                                daoListener.failure(obj.getKey(), new ContentException(ContentException.Reason.CACHE_ERROR));
                            }
                        }
                    } else {
                        //Already same path
                        if (file.exists()) {
                            // When source and target are the same path, success depends only on
                            // the file being there; no record is written.
                            if (daoListener != null) {
                                daoListener.success(obj);
                            }
                        } else {
                            //File didn't actually exist at expected path
                            if (daoListener != null) {
                                daoListener.failure(obj.getKey(), new ContentException(ContentException.Reason.CACHE_ERROR));
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    //File not found
                    if (daoListener != null) {
                        // This catch must come before the IOException catch since
                        // FileNotFoundException is a subclass; the key slot carries a message with
                        // the canonical path.
                        daoListener.failure("File: "+file.getCanonicalPath()+" not found, tried with: "+obj.getKey(), new ContentException(ContentException.Reason.FILE_NOT_FOUND,TAG,e));
                    }
                } catch (IOException e) {
                    //Catch all
                    if (daoListener != null) {
                        // With no listener, other IO errors are reported only in debug builds.
                        daoListener.failure(obj.getKey(), new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
                    } else {
                        if (PSUtils.isDebug()) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    }
                }
            } catch (Throwable e) {
                // Errors outside the file steps are reported, but the listener gets no callback.
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        },"updateCache"+obj.getFullPath());
    }

    @Override
    public void updateCachedObject(CachedObject obj, CacheDaoListener cacheDaoListener) {
        // Only the record is updated; the listener is never called, whether the update succeeds or
        // not.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                mCacheDatabase.cacheDao().update(obj);
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        },"updateCachedObject"+obj.getUrl());
    }

    @Override
    public void addToCache(String dir, String file, CacheDaoListener cacheDaoListener) {
        try {
            CachedObject object = new CachedObject();
            object.setKey(file);
            object.setFilename(MiscUtils.toSHA1(file.getBytes()));
            object.setHashedUrl(getHashedName(file));
            object.setUrl(file);
            object.setIsFromZip(true);
            object.setIsFromCache(true);
            object.setDirPath(dir);
            updateCache(object, dir, cacheDaoListener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void deleteCachedDir(String directory, CacheDaoListener cacheDaoListener) {
        try {
            // An empty exclude list makes the three-argument version delete every entry and then
            // the directory itself.
            deleteCachedDir(directory, new ArrayList<>(0), cacheDaoListener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void deleteCachedFile(final String filename, CacheDaoListener cacheDaoListener) {
        // The record is looked up by key so its full path is known before it is deleted.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                CachedObject o = mCacheDatabase.cacheDao().getCachedObjectByKey(filename);
                if (o != null) {
                    // The record is removed before the file, and deleteQuietly ignores a failed
                    // file deletion, so success is reported even if the file stays behind.
                    mCacheDatabase.cacheDao().deleteByKey(filename);
                    FileUtils.deleteQuietly(new File(o.getFullPath()));
                    if (cacheDaoListener != null) {
                        cacheDaoListener.success(o);
                    }
                } else {
                    if (cacheDaoListener != null) {
                        cacheDaoListener.failure(filename, new ContentException(ContentException.Reason.CACHE_ERROR));
                    }
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
                if (cacheDaoListener != null) {
                    cacheDaoListener.failure(filename, new ContentException(ContentException.Reason.EXCEPTION,TAG, e));
                }
            }
        },"deleteCachedFile");
    }

    @Override
    public void deleteCachedDir(String directory, List<String> exclude, CacheDaoListener cacheDaoListener) {
        // listFilesAndDirs returns every nested file and folder, including parentDir itself.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                File parentDir = new File(directory);
                if (parentDir.exists() && parentDir.isDirectory()) {
                    Collection<File> subDirs = FileUtils.listFilesAndDirs(parentDir, TrueFileFilter.TRUE, TrueFileFilter.TRUE);
                    boolean success = true;
                    for (File file : subDirs) {
                        // With an empty exclude list every entry is deleted; with a non-empty one
                        // only files whose canonical path is not listed are deleted and all
                        // folders are kept, so exclude entries must be canonical paths to match.
                        if (!exclude.contains(file.getCanonicalPath()) && (exclude.isEmpty() || !file.isDirectory())) {
                            // Records are matched by the top directory string and the entry's bare
                            // name, not by the folder the entry actually sits in.
                            mCacheDatabase.cacheDao().deleteByPathAndFilename(directory,file.getName());
                            // Once one deletion fails, success stays false for the rest of the
                            // loop.
                            if (!FileUtils.deleteQuietly(file)) {
                                success = false;
                            }
                        }
                        // The listener is called once per entry inside the loop, not once at the
                        // end, so a directory with five entries gives five callbacks.
                        if (cacheDaoListener != null) {
                            if (success) {
                                cacheDaoListener.success(null);
                            } else {
                                cacheDaoListener.failure(file.getCanonicalPath(),new ContentException(ContentException.Reason.CACHE_ERROR));
                            }
                        }
                    }
                    try {
                        // The directory itself is removed only when nothing was excluded; with
                        // exclusions the kept files need their folders.
                        if (exclude.isEmpty()) {
                            FileUtils.deleteDirectory(parentDir);
                        }
                    } catch (Throwable exx) {
                        //tolerate the IO library lacking this method
                        if (exx instanceof NoSuchMethodError) {
                            // A NoSuchMethodError from the IO library is only logged; other errors
                            // are reported with their message wrapped in a new exception.
                            Log.w(TAG,"NoSuchMethodError: "+exx.getMessage());
                        } else {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(new Exception(exx.getMessage()));
                            ReaderManager.reportError(ex);
                        }
                    }
                } else {
                    // A path that does not exist or is not a directory fails with FILE_NOT_FOUND
                    // and deletes nothing.
                    if (cacheDaoListener != null) {
                        cacheDaoListener.failure(directory,new ContentException(ContentException.Reason.FILE_NOT_FOUND));
                    }
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        },"deleteCachedDir");
    }

    @Override
    public void dbCleanup(Listeners.SimpleResult<Boolean> simpleResult) {
        try {
            List<CachedObject> list = mCacheDatabase.cacheDao().getAllCachedObjects();
            List<CachedObject> casualities = new ArrayList<>();
            for (CachedObject o : list) {
                String fullPath = o.getFullPath();
                if (fullPath != null) {
                    File f = new File(fullPath);
                    if (!f.exists()) {
                        casualities.add(o);
                    }
                } else{
                    casualities.add(o);
                }
            }

            // Each delete callback adds one entry, and the result is sent when the count reaches
            // the number of casualties, e.g. three casualties give the result on the third
            // callback. deleteCachedRecordByKey calls back inline, so the counting happens before
            // this method returns.
            final ArrayList<Boolean> deleted = new ArrayList<>();
            if (!casualities.isEmpty()) {
                for (CachedObject o : casualities) {
                    deleteCachedRecordByKey(o.getKey(), new CacheDaoListener() {
                        @Override
                        public void success(CachedObject object) {
                            try {
                                deleted.add(true);
                                if (deleted.size() == casualities.size()) {
                                    if (simpleResult != null) {
                                        simpleResult.result(true);
                                    }
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
                                simpleResult.result(false);
                            }
                        }

                        @Override
                        public void failure(String url, ContentException e) {
                            try {
                                deleted.add(false);
                                if (deleted.size() == casualities.size()) {
                                    if (simpleResult != null) {
                                        simpleResult.result(false);
                                    }
                                }
                            } catch (Throwable e1) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,e1));
                                simpleResult.result(false);
                            }
                        }
                    });
                }
            } else {
                // No casualties means nothing to delete, so the result is true at once.
                simpleResult.result(true);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
            simpleResult.result(false);
        }
    }

    @Override
    public String getFilePathFromKey(String url, String dir) {
        String filePath = dir;
        // A slash is added only when missing, e.g. dir "/c" gives "/c/" followed by the hashed
        // URL, while "/c/" is used as it is.
        if (TextUtils.isEmpty(dir) || !dir.endsWith("/")) {
            filePath += "/";
        }

        filePath += getHashedName(url);
        return filePath;
    }

    @Override
    public String getHashedName(String url) {
        String name = "";
        try {
            // Uses the same naming as BufferedDiskBasedCache, so these names match the files that
            // cache writes; on error the name stays empty and the error is reported.
            name = BufferedDiskBasedCache.getFilenameForKey(url);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return name;
    }

    @Override
    public byte[] getCachedBytesFromDisk(String fullpath, boolean fromZip) {
        byte[] bytes = new byte[0];
        try {
            Uri uri = Uri.parse(Uri.decode(fullpath));
            File file = new File(uri.getPath());
            if (file.exists()) {
                if (fromZip) {
                     // Zip-origin files hold raw bytes and are read whole; other files are read as
                     // request-queue cache entries and only their data part is returned.
                     bytes = FileUtils.readFileToByteArray(file);
                } else {
                    bytes = RequestQueueSingleton.getInstance().getEntryFromDisk(file).data;
                }
            }
        } catch (Throwable e) {
            Log.w(TAG,"Error reading from: "+fullpath+", isFromZip: "+fromZip);
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return bytes;
    }

    @Override
    public byte[] getCachedBytesFromDisk(CachedObject object) {
        // A null object returns null, unlike the empty array the path-based version returns for a
        // missing file.
        if (object != null) {
            try {
                return getCachedBytesFromDisk(object.getFullPath(), object.isFromZip());
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
        return null;
    }
}
