package com.sollario.downloads.requests;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.utilities.EncryptionUtils;

import javax.crypto.spec.IvParameterSpec;

/**
 * Volley image request that stamps its own cache lifetimes and reports the cache entry to an
 * optional listener under the original URL and the final request URL.
 */
public class CustomImageRequest extends ImageRequest {

    private IvParameterSpec ivParameterSpec = new IvParameterSpec(EncryptionUtils.hexStringToByteArray("00000000000000000000000000000000"));
    private final byte[] mDecryptionKey;
    public Listeners.CacheListener cacheListener;
    public String mOriginalUrl;
    public String mFinalUrl;

    /**
     * Creates a new image request, decoding to a maximum specified width and
     * height. If both width and height are zero, the image will be decoded to
     * its natural size.
     *
     * @param url            URL of the image
     * @param listener       Listener to receive the decoded bitmap
     * @param maxWidth       Maximum width to decode this bitmap to, or zero for none
     * @param maxHeight      Maximum height to decode this bitmap to, or zero for
     *                       none
     * @param decodeConfig   Format to decode the bitmap to
     * @param errorListener  Error listener, or null to ignore errors
     * @param decryptionKey  Key stored with this request for decryption
     */
    public CustomImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                              Bitmap.Config decodeConfig, Response.ErrorListener errorListener, byte[] decryptionKey) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
        // The key is only stored here; parseNetworkResponse does not read it.
        mDecryptionKey = decryptionKey;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        try {

            Cache.Entry cacheEntry = null;
            // The parent request decodes the bitmap, so listeners receive the decoded image.
            Response<Bitmap> realResponse = super.parseNetworkResponse(response);

            cacheEntry = realResponse.cacheEntry;
            // A fresh entry is built only when the headers give no cache entry, so the TTL
            // stamping below always has an entry to write to.
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
                cacheEntry.data = response.data;
                cacheEntry.responseHeaders = response.headers;
                if (response.headers != null) {
                    cacheEntry.etag = cacheEntry.responseHeaders.get("ETag");
                }
            }

            long initialTime = System.currentTimeMillis();
            // Default lifetime is 7 days (7 * 24 * 3600000 ms); get_image.aspx URLs get 1 hour, or
            // 24 hours when the URL also contains "eid".
            long timeAdded = 604800000;
            if (!TextUtils.isEmpty(this.mOriginalUrl) && this.mOriginalUrl.contains("get_image.aspx")) {
                timeAdded = 3600000;
                if (this.mOriginalUrl.contains("eid")) {
                    timeAdded = 24 * 3600000;
                }
            }
            cacheEntry.softTtl = initialTime + timeAdded;
            // softTtl and ttl are equal, so the entry goes stale and expires together with no
            // background refresh window.
            cacheEntry.ttl = initialTime + timeAdded;

            if (cacheListener != null) {
                String originalUrl = this.mOriginalUrl;
                if (!TextUtils.isEmpty(originalUrl)) {
                    cacheListener.cacheEntry(cacheEntry, originalUrl);
                }

                String updated = this.getUrl();
                // The entry is reported again under getUrl() unless it matches the original URL
                // ignoring case, so a redirected request is cached under both keys.
                if (this.mOriginalUrl == null || (this.mOriginalUrl != null && !this.mOriginalUrl.equalsIgnoreCase(updated))) {
                    cacheListener.cacheEntry(cacheEntry, updated);
                }
            }

            return realResponse;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
