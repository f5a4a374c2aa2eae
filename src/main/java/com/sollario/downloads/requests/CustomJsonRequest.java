/*
 * Turns a Volley network response into a JSONObject for the listener. An empty body can be
 * accepted as a null result when the caller opts in. Parse failures go to the error listener.
 */
package com.sollario.downloads.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonRequest extends JsonObjectRequest {

    /**
     * When true, a missing or zero-length body succeeds with a null JSONObject and cache headers;
     * when false, it becomes a ParseError. It is read during parsing, so it must be set before the
     * request is queued.
     */
    public boolean mAllowNullResponse;

    public CustomJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
    }

    public CustomJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url,jsonRequest,listener,errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            if (response.data == null || response.data.length <= 0) {
                if (mAllowNullResponse) {
                    return Response.success(null,
                            HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    return Response.error(new ParseError());
                }
            }

            // The charset comes from the response headers, falling back to the inherited
            // PROTOCOL_CHARSET when the headers name none.
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The cache entry is derived from the response headers, as in the empty-body success
            // case.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name ends up here, and the cause is wrapped in a ParseError.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // A body that is not a JSON object, such as a bare array, fails here rather than
            // reaching the listener.
            return Response.error(new ParseError(je));
        }
    }
}
