/*
 * Runs each small download as one Volley request per api-keyed url, and passes that request's
 * single outcome to every caller that asked for the url in the meantime. download registers the
 * caller in mListeners. Only the first caller for a url builds a CacheEntryRequest, records it in
 * mActiveRequests and queues it. The request's callbacks end in deliverSuccess or deliverFailure,
 * and both go through finish, which clears the url from both maps before any listener is called.
 * cancelDownload also goes through finish. Downloads with progress go straight to the big download
 * manager.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.sollario.downloads.CachedImageNetwork;
import com.sollario.downloads.ProxiedHurlStack;
import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.cache.CacheEntryRequest;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches urls through a Volley queue (disk cache, proxied HttpURLConnection stack) and hands
 * edition zips to the {@link PSBigDownloadManager}. A second request for a url already in flight
 * joins it instead of going out again. Cache strategies: by default a fresh cached copy answers;
 * "prefer_network" asks the server first and falls back to the cached copy when that fails;
 * "network_only" never uses the cache. The api key of {@link ContentOptions#apiKey} goes with
 * the request as the "key" parameter.
 */
public class PSDownloadsManager extends BaseManager implements IDownloadsManager {

    public static final String PREFER_NETWORK = "prefer_network";
    public static final String NETWORK_ONLY = "network_only";

    protected RequestQueue mQueue;
    protected CachedImageNetwork mNetwork;
    protected PSBigDownloadManager mBigDownloadManager;
    /**
     * Keyed by the url as the caller passed it, without the api key. The request's tag holds the
     * keyed url, and finish matches on that tag.
     */
    protected final Map<String, Request<?>> mActiveRequests = new HashMap<>();
    /**
     * Keyed by the api-keyed url. A list here means a request for that url is in flight, and its
     * first entry is the caller that started it. Null listeners are stored too and are skipped at
     * delivery.
     */
    protected final Map<String, List<Listeners.DownloadListener>> mListeners = new HashMap<>();

    public PSDownloadsManager(IReaderManager readerManager) {
        super(readerManager);
        mNetwork = new CachedImageNetwork(new ProxiedHurlStack());
        mNetwork.isOnline = true;
        File cacheDir = new File(mApplication.getCacheDir(), "volley");
        BufferedDiskBasedCache cache = new BufferedDiskBasedCache(cacheDir, 50 * 1024 * 1024);
        // Read at once, so the strategies below see what is cached before the queue's first lookup.
        cache.initialize();
        mQueue = new RequestQueue(cache, mNetwork);
        mQueue.start();
        mBigDownloadManager = new PSBigDownloadManager(mApplication);
    }

    public RequestQueue getRequestQueue() {
        return mQueue;
    }

    @Override
    public void download(Context context, String url, ContentOptions options, Listeners.DownloadListener listener) {
        final String requestUrl = withApiKey(url, options);
        // The check and the insert happen under one lock, so two threads asking for the same url
        // at once cannot both start a request.
        synchronized (mListeners) {
            List<Listeners.DownloadListener> waiting = mListeners.get(requestUrl);
            // A joining caller takes the running request as it is: its own strategy and timeout
            // are not applied.
            if (waiting != null) {
                waiting.add(listener);
                if (listener != null) {
                    // Only joining callers get this call; the first caller for a url does not.
                    listener.onAddedToDownloadQueue();
                }
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(listener);
            mListeners.put(requestUrl, waiting);
        }

        final String strategy = options != null ? options.cacheStrategy : null;
        CacheEntryRequest request = new CacheEntryRequest(Request.Method.GET, requestUrl, true, null,
                (szUrl, entry) -> deliverSuccess(requestUrl, entry),
                new CacheEntryRequest.CacheEntryFailureListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Plain Volley errors take the same path as the request's own failure
                        // callback, so the prefer_network fallback covers both.
                        onErrorSFResponse(requestUrl, null, error);
                    }

                    @Override
                    public void onErrorSFResponse(String szUrl, CacheEntryRequest r, VolleyError error) {
                        // Only prefer_network looks in the cache here. Under the default and
                        // network_only strategies, every error goes straight to the listeners.
                        Cache.Entry cached = PREFER_NETWORK.equals(strategy) ? mQueue.getCache().get(requestUrl) : null;
                        if (cached != null) {
                            deliverSuccess(requestUrl, cached);
                        } else {
                            deliverFailure(requestUrl, error);
                        }
                    }
                });
        request.setTag(requestUrl);
        if (PREFER_NETWORK.equals(strategy) || NETWORK_ONLY.equals(strategy)) {
            // Expires the cached copy so the request goes to the server; the copy stays for the
            // prefer_network fallback and the answer replaces it.
            mQueue.getCache().invalidate(requestUrl, true);
        }
        if (options != null && options.timeout > 0) {
            // Volley's policy takes the timeout in milliseconds, with zero retries and a backoff
            // multiplier of 1, so there is a single attempt of options.timeout ms. A zero or
            // negative timeout keeps the queue's default policy.
            request.setRetryPolicy(new DefaultRetryPolicy(options.timeout, 0, 1f));
        }
        synchronized (mActiveRequests) {
            // This is put before mQueue.add, so finish, which may run as soon as the queue
            // answers, finds the entry and removes it.
            mActiveRequests.put(url, request);
        }
        mQueue.add(request);
    }

    protected String withApiKey(String url, ContentOptions options) {
        // Example: with apiKey k, a url ending in path?a=1 becomes path?a=1&key=k. Uri.Builder
        // appends, so an existing key parameter is not replaced.
        if (options == null || TextUtils.isEmpty(options.apiKey)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("key", options.apiKey).build().toString();
    }

    protected List<Listeners.DownloadListener> finish(String requestUrl) {
        synchronized (mActiveRequests) {
            mActiveRequests.values().removeIf(r -> requestUrl.equals(r.getTag()));
        }
        synchronized (mListeners) {
            List<Listeners.DownloadListener> waiting = mListeners.remove(requestUrl);
            // Returns an empty list when nobody was waiting, for example after a cancel, so
            // callers can loop without a null check. From here on, the url is free for a new
            // request.
            return waiting != null ? waiting : new ArrayList<>();
        }
    }

    protected void deliverSuccess(String requestUrl, Cache.Entry entry) {
        List<Listeners.DownloadListener> waiting = finish(requestUrl);
        for (int i = 0; i < waiting.size(); i++) {
            Listeners.DownloadListener l = waiting.get(i);
            if (l != null) {
                // The second argument is true for every listener after the first, that is, for
                // each caller that joined a request already running.
                l.onSuccess(requestUrl, i > 0, entry);
            }
        }
    }

    protected void deliverFailure(String requestUrl, VolleyError error) {
        List<Listeners.DownloadListener> waiting = finish(requestUrl);
        for (Listeners.DownloadListener l : waiting) {
            if (l != null) {
                BaseError e = DownloadErrorHolder.volleyErrorToDownloadError(error);
                if (e instanceof DownloadErrorHolder.DownloadError) {
                    ((DownloadErrorHolder.DownloadError) e).setVolleyError(error);
                }
                l.onFailure(requestUrl, e);
            }
        }
    }

    @Override
    public void downloadWithProgress(String url, ContentOptions options, Listeners.ManagedDownloadListener listener) {
        mBigDownloadManager.download(url, options, listener);
    }

    @Override
    public Request<?> getActiveRequest(String url) {
        if (url == null) {
            return null;
        }
        synchronized (mActiveRequests) {
            return mActiveRequests.get(url);
        }
    }

    @Override
    public PSBigDownloadManager getBigDownloadManager() {
        return mBigDownloadManager;
    }

    @Override
    public DownloadStub queryBigDownloads(String id) {
        return mBigDownloadManager.query(id);
    }

    @Override
    public void cancelDownload(String url) {
        Request<?> request;
        synchronized (mActiveRequests) {
            // The request is removed by the raw url, then finish clears the listeners under the
            // tag. A cancelled Volley request delivers nothing, so the waiting callers get no
            // callback.
            request = mActiveRequests.remove(url);
        }
        if (request != null) {
            request.cancel();
            finish((String) request.getTag());
        }
    }

    @Override
    public void cancelDownload(String id, boolean isBigDownload) {
        if (isBigDownload) {
            mBigDownloadManager.cancel(id);
        } else {
            cancelDownload(id);
        }
    }
}
