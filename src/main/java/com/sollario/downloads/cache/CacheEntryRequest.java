/*
 * Fetches a URL through Volley and hands the caller a Cache.Entry rather than the raw bytes.
 * Volley calls parseNetworkResponse on a worker thread, which stores the entry in mCacheEntry and
 * stamps fixed soft and hard expiry times on it. deliverResponse later reads that field, so it
 * depends on parsing having run first on the same request. Headers, cookies, priority and the
 * extra values from setPackageItems travel with the request, and errors are logged in debug builds
 * before reaching the failure listener together with the URL and the request itself.
 */
package com.sollario.downloads.cache;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.utilities.Consts;
import com.sollario.utilities.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class CacheEntryRequest extends Request<byte[]> {

    private CacheEntrySuccessListener mSuccess;
    private CacheEntryFailureListener mFailure;
    /**
     * Every constructor overwrites this default from addSfHeaders; when false, getHeaders falls
     * back to Volley's default headers.
     */
    private boolean mAddHeaders = true;
    private String mUrl;
    /**
     * Written during parsing on the worker thread and read on delivery; it stays null until a
     * response has been parsed.
     */
    private Cache.Entry mCacheEntry;
    private String mCookies;

    //Extra setable parameters
    private boolean mSkipCacheCheck;
    /**
     * These two are only stored and handed back through setPackageItems and getPackageItems;
     * nothing else in this class reads them.
     */
    private String mCustomTag;
    /**
     * Returned by getPriority, which Volley's queue uses to order pending requests.
     */
    private Priority mPriority = Priority.NORMAL;

    /**
     * Uses GET with null cookies, so no cookie header is ever sent from this constructor.
     */
    public CacheEntryRequest(String url, boolean addSfHeaders, CacheEntrySuccessListener successListener, CacheEntryFailureListener errorListener) {
        this(Method.GET, url, addSfHeaders, null, successListener, errorListener);
    }

    public CacheEntryRequest(String url, boolean addSfHeaders, String cookies, CacheEntrySuccessListener successListener, CacheEntryFailureListener errorListener) {
        this(Method.GET, url, addSfHeaders, cookies, successListener, errorListener);
    }

    /**
     * The failure listener also serves as Volley's base error listener, which works because its
     * interface extends Response.ErrorListener.
     */
    public CacheEntryRequest(int method, String url, boolean addSfHeaders, String cookies, CacheEntrySuccessListener successListener, CacheEntryFailureListener errorListener) {
        super(method, url, errorListener);
        this.mUrl = url;
        this.mAddHeaders = addSfHeaders;
        this.mSuccess = successListener;
        this.mFailure = errorListener;

        this.mCookies = cookies;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // The parsed bytes are ignored; the listener receives the constructor's URL and the entry
        // built in parseNetworkResponse.
        if (mSuccess != null) {
            mSuccess.onSuccess(mUrl, mCacheEntry);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if(Consts.isDebug)
        {
            Log.e("Robin", "Error detected");
            error.printStackTrace();
        }

        // The base delivery is not called, so the listener gets onErrorSFResponse with the
        // request's URL and this request instead of onErrorResponse from here.
        if (mFailure != null) {
            mFailure.onErrorSFResponse(this.getUrl(), this, error);
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        if (Consts.isDebug) {
            Log.e("Robin", "Network error");
            error.printStackTrace();
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected com.android.volley.Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        try {
            ThreadUtils.checkForUiThread();

            // HttpHeaderParser builds the entry from caching headers such as Cache-Control and
            // Expires and may return null, which is handled below.
            Response<byte[]> finalResponse = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));

            // When the parser produced an entry, this is the same object the response carries, so
            // the expiry times set below also apply to what Volley stores.
            this.mCacheEntry = finalResponse.cacheEntry;

            // Build a cache entry from the raw response when none was parsed
            if (this.mCacheEntry == null) {
                // This new entry is kept only in mCacheEntry for the success listener;
                // finalResponse still carries a null cache entry.
                this.mCacheEntry = new Cache.Entry();
                this.mCacheEntry.data = response.data;
                this.mCacheEntry.responseHeaders = response.headers;

                if (response.headers != null) {
                    this.mCacheEntry.etag = response.headers.get("ETag");
                }
            }

            // These times replace whatever the headers said: soft TTL is now plus 1000*60*30 =
            // 1,800,000 ms (30 minutes), hard TTL is now plus 1000*60*60*168 = 604,800,000 ms (7
            // days), and both products fit in an int.
            this.mCacheEntry.softTtl = System.currentTimeMillis() + ((1000 * 60 * 30));
            this.mCacheEntry.ttl = System.currentTimeMillis() + ((1000 * 60 * 60 * 168));
            return finalResponse;
        } catch (Exception ex) {
            // Any exception thrown above, including one from the thread check, is printed and null
            // is returned instead of a response.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the feed headers when enabled, otherwise uses the default headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (!mAddHeaders) {
            return super.getHeaders();
        }

        // A fresh map is built, so Volley's default headers are not included when custom headers
        // are on.
        Map<String, String> headers = new HashMap<>();
        headers.put("feed-version", "3.0");
        headers.put("Device-Type", RequestQueueSingleton.DEVICE_TYPE);
        // TextUtils.isEmpty treats null and "" alike, so a request made without cookies never adds
        // this header.
        if (!TextUtils.isEmpty(mCookies)) {
            headers.put("Cookies",  mCookies);
        }

        return headers;
    }

    public CacheEntrySuccessListener getSuccessListener() {
        return this.mSuccess;
    }

    public CacheEntryFailureListener getFailureListener() {
        return this.mFailure;
    }

    public boolean shouldAddHeaders() {
        return this.mAddHeaders;
    }

    public void setPackageItems(boolean skipCacheCheck, String customTag) {
        this.mSkipCacheCheck = skipCacheCheck;
        this.mCustomTag = customTag;
    }

    public Object[] getPackageItems() {
        Object[] result = null;
        try {
            // The order is fixed: index 0 is skipCacheCheck, 1 is addHeaders, 2 is customTag, with
            // the booleans boxed; readers must index by these positions.
            result = new Object[]{this.mSkipCacheCheck, this.mAddHeaders, this.mCustomTag,};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getCookies() {
        return mCookies;
    }

    /**
     * Success listener for requests. Return results are in the form of a cache entry
     */
    public interface CacheEntrySuccessListener {

        void onSuccess(String szUrl, Cache.Entry entry);
    }

    /**
     * Failure listener contract for requests.
     */
    public interface CacheEntryFailureListener extends Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error);

        public void onErrorSFResponse(String szUrl, CacheEntryRequest request, VolleyError error);
    }

    /**
     * Defaults to {@link Priority#NORMAL}.
     *
     * @param priority
     */
    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return this.mPriority;
    }
}
