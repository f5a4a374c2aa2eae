/*
 * Carries the URL, message and HTTP status of a failed download, plus an ERROR category. The
 * category-only constructor uses the category's name as the message, with no URL and an HTTP code
 * of 0.
 */
package com.sollario.httputils;

/**
 * A failed HTTP download: the URL, the message and the HTTP status, sorted into an {@link ERROR}.
 */
public class DownloaderException extends Exception {

    public enum ERROR {
        REQUEST_404,
        REQUEST_TIMEOUT,
        REQUEST_BAD_REQUEST,
        REQUEST_FORBIDDEN,
        REQUEST_INTERNALSERVERERROR,
        REQUEST_SERVICE_UNAVAILABLE,
        REQUEST_UNAUTHORIZED,
        REQUEST_OTHERHTTPCODE,
        NO_NETWORK_NOCACHE
    }

    private final String mUrl;
    private final int mHttpCode;
    /**
     * Not final: the URL-and-code constructor leaves it unset, so setError fills it in later.
     */
    private ERROR mError;

    public DownloaderException(String url, String message, int httpCode) {
        super(message);
        mUrl = url;
        mHttpCode = httpCode;
    }

    public DownloaderException(ERROR error) {
        super(error.name());
        mUrl = null;
        mHttpCode = 0;
        mError = error;
    }

    public void setError(ERROR error) {
        mError = error;
    }

    /**
     * Null for an exception built from URL, message and code until setError has been called.
     */
    public ERROR getError() {
        return mError;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getHttpCode() {
        return mHttpCode;
    }
}
