package com.sollario.reader_sdk.component.object.content;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sollario.downloads.R;
import com.sollario.downloads.components.BaseError;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.component.security.ISecurityCheckListener;

import java.util.HashMap;

/**
 * A failure in the reader: what went wrong ({@link #getError()}), which class reported it
 * ({@link #getSource()}), and the throwable behind it, if any.
 */
public class ContentException extends Exception {

    public enum Reason implements BaseError {
        EXCEPTION, INVALID_PAGES, CACHE_ERROR, UNKNOWN, INVALID_EDITION, ZIP_ERROR, INVALID_IMAGE, INVALID_ARTICLES,
        PARSE_FAILED, CONNECTION_ERROR, MISSING_CACHE, CANT_RECOVER, INVALID_URL, INVALID_PUBLICATION,
        FILE_NOT_FOUND, DECRYPTION_FAILED;

        @Override
        public String getUserMsg(Context context) {
            // A null context gives an empty message rather than failing.
            if (context == null) {
                return "";
            }
            // Only CONNECTION_ERROR gets the no-connection message; every other reason gets the
            // generic one.
            return context.getString(this == CONNECTION_ERROR ? R.string.No_Internet_Connection : R.string.Unexpected_Error);
        }

        /**
         * Enum constants are single instances, so this error is shared by every use of the reason
         * and replaced by the next set.
         */
        private VolleyError mVolleyError;

        /** The network error behind a CONNECTION_ERROR, when there was one. */
        public VolleyError getVolleyError() {
            return mVolleyError;
        }

        public void setVolleyError(VolleyError error) {
            mVolleyError = error;
        }
    }

    private final BaseError mError;
    private final String mSource;
    private Throwable mInternalException;
    private HashMap<String, Object> mParams;

    public ContentException(Reason reason) {
        this(reason, null);
    }

    public ContentException(BaseError error, String source) {
        // The message is the error's name, or null when there is no error.
        super(error == null ? null : error.name());
        mError = error;
        mSource = source;
    }

    public ContentException(Reason reason, String source, Throwable internalException) {
        this(reason, source);
        setInternalException(internalException);
    }

    /** A failure with a message for the user (e.g. "no articles on this page"). */
    public ContentException(Reason reason, String message, String source) {
        // Keeps the given message instead of the reason's name.
        super(message);
        mError = reason;
        mSource = source;
    }

    public ContentException(ISecurityCheckListener.ACCESS_RESPONSE response, String source) {
        // ACCESS_RESPONSE is a BaseError, so it passes straight through as the error.
        this((BaseError) response, source);
    }

    /**
     * A failed download is a connection error; the download's exception is kept as the cause.
     */
    public ContentException(String source, DownloaderException exception) {
        this(Reason.CONNECTION_ERROR, source, exception);
    }

    public BaseError getError() {
        return mError;
    }

    public String getSource() {
        return mSource;
    }

    public Throwable getInternalException() {
        return mInternalException;
    }

    /** Also kept as the cause, so a printed report shows what went wrong inside. */
    public void setInternalException(Throwable internalException) {
        mInternalException = internalException;
        // initCause can run only once and cannot take the exception itself. The first internal
        // exception stays the cause, while mInternalException always holds the latest one.
        if (internalException != null && internalException != this && getCause() == null) {
            initCause(internalException);
        }
    }

    public HashMap<String, Object> getParams() {
        return mParams;
    }

    public void setParams(HashMap<String, Object> params) {
        mParams = params;
    }
}
