package com.sollario.downloads;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.ImageRequest;
import com.sollario.utilities.Consts;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;

/**
 * While offline, answers toolbox requests that have a cache entry with that cached data
 * (as a 304 response) instead of going to the network.
 */
public class CachedImageNetwork extends BasicNetwork {

    public boolean isOnline;

    public CachedImageNetwork(BaseHttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {

            Map<String, String> responseHeaders = Collections.emptyMap();

            // Only image requests are served from cache; online, or for other types,
            // the network is always used.
            if (!isOnline && request instanceof ImageRequest) {

                if(Consts.isDebug) {
                    Log.e("Cached response", "No Network Connectivity for " + "Url=" + request.getUrl());
                }

                // With no cache entry the request still falls through to the network even while
                // offline.
                if (request.getCacheEntry() != null) {
                    // Reports 304 with the cached bytes, empty headers and notModified true.
                    return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, request.getCacheEntry().data, responseHeaders, true);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.performRequest(request);
    }

}
