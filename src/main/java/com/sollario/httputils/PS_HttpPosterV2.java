/*
 * Sends one HTTP POST with OkHttp from an AsyncTask, either as form-encoded pairs or as a JSON
 * body, and reports the outcome to listeners. The constructor fixes the mode, and optional code
 * and completion listeners must be set before execute(). doInBackground builds and runs the
 * request, stores HTTP errors in mError, and returns the body text or null. onPostExecute then
 * turns null into failed() or cancelled() and non-empty text into finished(). The code and
 * completion listeners are called from the worker thread, before onPostExecute.
 */
package com.sollario.httputils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.sollario.utilities.NetworkUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

// OkHttpClient Connect
public class PS_HttpPosterV2 extends AsyncTask<Object, Integer, String> {

    private String url;
    private List<Pair<String, String>> nameValuePairs;
    /**
     * Each pair is added as a request header name and value, only in form mode; the JSON
     * constructor leaves this null.
     */
    private List<Pair<String, String>> contentType;
    /**
     * Cleared at the end of onPostExecute, so it receives at most one outcome from there.
     */
    private HttpPosterListener listener;
    private HttpCompletionListener _completionListener;
    private HttpResponseCodeListener _codeListener;
    protected Context context;
    public static final MediaType JSON = MediaType.parse("application/json");
    private JSONObject mJObject;
    private boolean jsonMode = false;
    /**
     * Set only for HTTP status 400 or above; onPostExecute uses it to report failed() instead of
     * cancelled().
     */
    private DownloaderException mError;

    public PS_HttpPosterV2(Context ctx, String urlAddress, List<Pair<String, String>> values, HttpPosterListener l) {
        super();
        context = ctx;
        url = urlAddress;
        this.listener = l;
        nameValuePairs = values;
        jsonMode = false;
    }

    public PS_HttpPosterV2(Context ctx, String urlAddress, List<Pair<String, String>> cType, List<Pair<String, String>> values, HttpPosterListener l) {
        super();
        context = ctx;
        url = urlAddress;
        contentType = cType;
        this.listener = l;
        nameValuePairs = values;
        jsonMode = false;
    }

    /**
     * JSON POST; mJObject must be non-null or doInBackground fails inside its catch and returns
     * null.
     */
    public PS_HttpPosterV2(Context ctx, String urlAddress, JSONObject jObject, HttpPosterListener l) {
        super();
        context = ctx;
        url = urlAddress;
        this.listener = l;
        mJObject = jObject;
        jsonMode = true;
    }

    /**
     * AsyncTask calls this instead of onPostExecute for a cancelled task; the listener is not
     * cleared here.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.cancelled();
        }
    }

    /**
     * doInBackground reads this, so it must be set before execute() to take effect.
     */
    public void setCompletionListener(HttpCompletionListener listener) {
        _completionListener = listener;
    }

    public void setResponseCodeListener(HttpResponseCodeListener listener) {
        _codeListener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {

        Object source;
        // Stays empty when there is no network, so onPostExecute sees "" and calls no further
        // listener.
        String content = "";
        try {

            Request.Builder requestBuilder = new Request.Builder().url(this.url);

            if (jsonMode) {
                requestBuilder.addHeader("Accept", "application/json");
                requestBuilder.addHeader("Content-type", "application/json");
                requestBuilder.post(RequestBody.create(mJObject.toString().getBytes(), JSON));

            } else {

                FormBody.Builder formBodyBuilder = new FormBody.Builder();

                // A null or empty list posts an empty form body.
                if (nameValuePairs != null && nameValuePairs.size() > 0) {
                    for (Pair<String, String> pair : nameValuePairs) {
                        formBodyBuilder.add(pair.first, pair.second);
                    }
                }

                if ((contentType != null) && (contentType.size() > 0)) {
                    final int n = contentType.size();
                    for (int i = 0; i < n; i++) {
                        requestBuilder.addHeader(contentType.get(i).first, contentType.get(i).second);
                    }
                }

                requestBuilder.post(formBodyBuilder.build());
            }

            // Added in both modes, after the body and any caller headers.
            requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");


            // Connectivity is checked before any client is built or request sent.
            if (NetworkUtils.isConnected(context)) {

                // A new client is created for each call, so it has OkHttp's default settings.
                OkHttpClient client = new OkHttpClient();

                Request request = requestBuilder.build();

                Response response = client.newCall(request).execute();
                // The status is read before the body, so error responses never have their body
                // consumed.
                int responseCode = response.code();

                // Any status of 400 or above stores the error and returns null, so onPostExecute
                // reports failed().
                if (responseCode >= 400) {
                    DownloaderException exception = new DownloaderException(null,null,responseCode);
                    switch (responseCode) {
                        // For example, 404 maps to REQUEST_404, while 502 has no case and falls to
                        // REQUEST_OTHERHTTPCODE.
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            exception.setError(DownloaderException.ERROR.REQUEST_404);
                            break;
                        case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                            exception.setError(DownloaderException.ERROR.REQUEST_TIMEOUT);
                            break;
                        case HttpURLConnection.HTTP_BAD_REQUEST:
                            exception.setError(DownloaderException.ERROR.REQUEST_BAD_REQUEST);
                            break;
                        case HttpURLConnection.HTTP_FORBIDDEN:
                            exception.setError(DownloaderException.ERROR.REQUEST_FORBIDDEN);
                            break;
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            exception.setError(DownloaderException.ERROR.REQUEST_INTERNALSERVERERROR);
                            break;
                        case HttpURLConnection.HTTP_UNAVAILABLE:
                            exception.setError(DownloaderException.ERROR.REQUEST_SERVICE_UNAVAILABLE);
                            break;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            exception.setError(DownloaderException.ERROR.REQUEST_UNAUTHORIZED);
                            break;
                        default:
                            exception.setError(DownloaderException.ERROR.REQUEST_OTHERHTTPCODE);
                            break;
                    }

                    mError = exception;
                    return null;
                } else if (isCancelled()) {
                    return null;
                }

                // A body that cannot be read throws into the catch below, which returns null.
                source = response.body().string();
                if (source != null) {
                    content = source.toString();

                    // This is only reached for statuses below 400 whose body was read.
                    if (_codeListener != null) {
                        _codeListener.responseCode(responseCode);
                    }

                    if (_completionListener != null) {
                        // The cookie list is parsed from the response headers and also passed
                        // into saveFromResponse.
                        final List<Cookie> cookies = new ArrayList<>(Cookie.parseAll(request.url(), response.headers()));
                        client.cookieJar().saveFromResponse(request.url(), cookies);
                        // Receives the raw body and the cookies parsed from the headers, before
                        // onPostExecute delivers the same body to the main listener.
                        _completionListener.finished(content, cookies);
                    }

                }

            } else {
                // With no network, failed() is called directly from the worker thread, and the
                // task then returns "".
                if (listener != null) {
                    listener.failed(new DownloaderException(DownloaderException.ERROR.NO_NETWORK_NOCACHE));
                }
            }

        } catch (Exception e) {
            // Exceptions are printed and null is returned, so onPostExecute reports cancelled().
            e.printStackTrace();
            return null;
        }

        // An empty body returns "", which onPostExecute treats as no result.
        return content;
    }

    @Override
    protected void onPostExecute(String content) {
        super.onPostExecute(content);

        // A null result covers HTTP errors, which report failed(), and other failures or
        // cancellation, which report cancelled().
        if (content == null || isCancelled()) {
            if (listener != null) {
                if (mError != null) {
                    listener.failed(mError);
                } else {
                    listener.cancelled();
                }
            }
            // Cleared so no later callback from this task can reach the caller.
            listener = null;
            return;
        }

        // Empty text, from an empty body or the no-network path, triggers no callback here.
        if (content.length() > 0) {
            if (listener != null) {
                listener.finished(content);
            }
        }

        listener = null;
    }

    /**
     * finished() gets a non-empty body. failed() gets an HTTP error or the no-network error.
     * cancelled() covers exceptions and cancellation.
     */
    public interface HttpPosterListener {
        void finished(String result);

        void failed(DownloaderException err);

        void cancelled();
    }

    /**
     * Called on the worker thread with the body and the Set-Cookie values of a successful
     * response.
     */
    public interface HttpCompletionListener {
        void finished(String response, List<Cookie> cookies);
    }

    /**
     * Receives only statuses below 400, and only after the body has been read.
     */
    public interface HttpResponseCodeListener {
        void responseCode(int code);
    }

}
