/*
 * Fetches a url with GET and hands the raw response bytes to a listener, keeping the server's ETag
 * along the way.
 */
package com.sollario.reader_sdk.component.downloads2.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sollario.reader_sdk.util.Consts;

/**
 * A Volley request for raw bytes; its etag (once known) keys the cached copy.
 */
public class BytesRequest extends Request<byte[]> {

    private static final String TAG = BytesRequest.class.getSimpleName();

    private final Response.Listener<byte[]> mListener;
    private String mEtag;

    public BytesRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public void debug(String message) {
        // Boolean.TRUE.equals also treats a null flag as off.
        if (Boolean.TRUE.equals(Consts.isDebug)) {
            Log.d(TAG, message + " " + getUrl());
        }
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The etag is overwritten only when the response carries an ETag header, so a value set
        // with setEtag survives a response without one.
        if (response.headers != null && response.headers.get("ETag") != null) {
            mEtag = response.headers.get("ETag");
        }
        // The cache headers parsed from the response give Volley the entry to store and its
        // expiry.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
