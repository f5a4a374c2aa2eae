/*
 * A fragment whose whole view is a JavaScript-enabled WebView built in onCreateView, which then
 * tells the load listener and loads the arguments. A custom WebViewClient keeps one failure flag
 * per page load. onPageStarted clears it; a main-frame error sets it and reports failure;
 * onPageFinished reports success only while the flag is still clear. Subclasses intercept links
 * through handleUrl, and the web view is destroyed together with the fragment's view.
 */
package com.sollario.reader_sdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Shows a web page: the HTML given as argument "htmlContent" (relative to "url"), else the page
 * at "url". The load listener hears when the web view is made, the content load listener when
 * the page has loaded or failed.
 */
public class WebViewFragment extends Fragment {

    /**
     * Built from the runtime class, so subclasses log under their own names; it is also passed as
     * the source of reported exceptions.
     */
    protected final String TAG = "PS_" + getClass().getSimpleName();

    protected WebView mWebView;
    protected LoadingCallback mWebViewLoadListener;
    protected LoadingCallback mWebViewContentLoadListener;
    /**
     * Keeps a failed load from also being reported as loaded, since onPageFinished still runs
     * after a main-frame error.
     */
    private boolean mContentFailed;

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Read only once, inside onCreateView, so it must be set before the view is created or the
     * web-view-made event is missed.
     */
    public void setWebViewLoadListener(LoadingCallback listener) {
        mWebViewLoadListener = listener;
    }

    /**
     * Read at each page callback, so it can be set or replaced after the view exists.
     */
    public void setWebViewContentLoadListener(LoadingCallback listener) {
        mWebViewContentLoadListener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(requireContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mContentFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images do not fail the page; only a main-document
                // error does.
                if (request.isForMainFrame()) {
                    mContentFailed = true;
                    if (mWebViewContentLoadListener != null) {
                        mWebViewContentLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG,
                                new Exception(String.valueOf(error.getDescription()))));
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mContentFailed && mWebViewContentLoadListener != null) {
                    mWebViewContentLoadListener.loaded(false);
                }
            }
        });
        // Fires before any content load starts, when the web view is ready but still empty.
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.loaded(false);
        }
        loadArguments(getArguments());
        return mWebView;
    }

    protected void loadArguments(Bundle args) {
        if (args == null) return;
        String url = args.getString("url");
        String html = args.getString("htmlContent");
        // HTML wins when both arguments are given, and the url then serves as the base for the
        // HTML's relative links.
        if (!TextUtils.isEmpty(html)) {
            mWebView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** Whether a link the page opens is handled here instead of by the web view. */
    protected boolean handleUrl(String url) {
        // Returning false lets the web view follow every link itself; an override returning true
        // stops that navigation.
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Destroyed here rather than in onDestroy because onCreateView builds a new web view
            // each time; getWebView returns null afterwards.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
