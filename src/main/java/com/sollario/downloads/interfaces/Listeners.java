/*
 * Groups the callbacks the download code reports through: a plain request's success or failure,
 * the success carrying its Volley cache entry; a managed zip download's progress, failure and
 * completion, each with its ZipDownloadStub; and a cache entry handed back for a URL.
 */
package com.sollario.downloads.interfaces;

import com.android.volley.Cache;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;

public class Listeners {

    /** A class, as Kotlin callers extend it with a constructor call. */
    public abstract static class DownloadListener {
        public abstract void onSuccess(String url, boolean addedToUrlQueue, Cache.Entry response);

        /**
         * The error is a BaseError, so a listener can show its getUserMsg text.
         */
        public abstract void onFailure(String url, BaseError error);

        public abstract void onAddedToDownloadQueue();
    }

    public interface ManagedDownloadListener {
        void progressUpdate(int percentage, ZipDownloadStub stub);

        void downloadFailed(ZipDownloadStub stub, DownloaderException e);

        void downloadComplete(long pubDate, String location, ZipDownloadStub stub);
    }

    public interface CacheListener {
        void cacheEntry(Cache.Entry entry, String url);
    }
}
