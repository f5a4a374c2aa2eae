package com.sylavel.api.content.service.tcog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the content API for JSON on every request that does not name a type of its own.
 */
public class TcogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only a missing Accept header is filled, so a request that names its own type keeps it.
        if (request.header("Accept") == null) {
            // A Request is immutable, so newBuilder makes a copy with the header set.
            request = request.newBuilder().header("Accept", "application/json").build();
        }
        return chain.proceed(request);
    }
}
