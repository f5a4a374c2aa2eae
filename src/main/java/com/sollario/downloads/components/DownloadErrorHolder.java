/*
 * Converts a Volley error into one of a fixed set of download error codes, each tied to a string
 * resource that becomes the message shown to the user. The mapping checks the HTTP status first
 * and the error's class second, so a matching status code wins over the error type. Callers may
 * attach the original VolleyError to the returned constant and read it back later.
 */
package com.sollario.downloads.components;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollario.downloads.R;
import com.sollario.utilities.Consts;

import java.net.HttpURLConnection;

public class DownloadErrorHolder {

    public static BaseError volleyErrorToDownloadError(VolleyError error) {

        // The error must not be null. The status stays 0 when there is no network response, so
        // only the class checks decide: a TimeoutError without a response gives
        // CONNECTION_TIMEOUT, while any error carrying status 404 gives CONTENT_UNAVAILABLE
        // whatever its class.
        int statusCode = 0;

        if (error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
        }

        if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return DownloadError.CONTENT_UNAVAILABLE;
        } else if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            return DownloadError.SERVICE_UNAVAILABLE;
        } else {
            // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded here
            // so that it reaches the NO_CONNECTION branch further down.
            if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                return DownloadError.NETWORK_ERROR;
            } else if (error instanceof ParseError) {
                return DownloadError.UNKNOWN;
            } else if (error instanceof ServerError) {
                return DownloadError.UNKNOWN;
            } else if (error instanceof NoConnectionError) {
                return DownloadError.NO_CONNECTION;
            } else if (error instanceof TimeoutError) {
                return DownloadError.CONNECTION_TIMEOUT;
            } else {
                if(Consts.isDebug){
                    Log.w("Morgan", "Convert VolleyError - VolleyError unknown");
                }
                return DownloadError.UNKNOWN;
            }
        }
    }

    /**
     * NO_CACHE is listed but is never returned by the conversion method above.
     */
    public enum DownloadError implements BaseError  {

        NO_CONNECTION(R.string.No_Internet_Connection),
        NO_CACHE(R.string.No_Cache),
        CONTENT_UNAVAILABLE(R.string.Content_Unavailable),
        SERVICE_UNAVAILABLE(R.string.Service_Unavailable),
        NETWORK_ERROR(R.string.Network_Error),
        CONNECTION_TIMEOUT(R.string.Connection_TimedOut),
        UNKNOWN(R.string.Unexpected_Error);

        /**
         * Every listed constant uses the resource-id constructor, so for them mUserMsg stays null
         * and messages come from resources.
         */
        private String mUserMsg;
        private int mUserMsgId;
        private VolleyError mVolleyError;

        DownloadError() {
            this.mUserMsgId = R.string.Unexpected_Error;
        }

        DownloadError(String userMsg) {
            this.mUserMsg = userMsg;
        }

        DownloadError(int userMsgId) {
            this.mUserMsgId = userMsgId;
        }

        @Override
        public String getUserMsg(Context context) {
            // A fixed text wins first, then the resource string when a context is given and the id
            // is non-zero; otherwise an empty string is returned, so a null context yields "".
            if (this.mUserMsg != null) {
                return mUserMsg;
            }else if(context != null && this.mUserMsgId != 0){
                return context.getString(this.mUserMsgId);
            }
            return "";
        }

        public VolleyError getVolleyError() {
            return this.mVolleyError;
        }

        public void setVolleyError(VolleyError error) {
            // Enum constants are single shared instances, so the error stored here is seen by
            // every holder of the same constant and is replaced by the next call.
            this.mVolleyError = error;
        }
    }
}
