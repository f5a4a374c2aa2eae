/*
 * Fragment that shows one URL in a WebView and swaps in a retry button when a load fails. The
 * newInstance overloads store the settings in fields through setters, and onViewCreated reads them
 * to configure the WebView, start the load and set the action bar title. The shared WebViewClient
 * hands two nielsenappsdk URLs to the Nielsen tracker, toggles the progress bar, injects a JWT at
 * each page start when jsItems asks for it, and sends load errors to handleLoadError. goBack steps
 * back through the history while skipping the about:blank pages that showRetry leaves behind.
 */
package com.sylavel.handset.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.article.render.DnaScriptBridge;
import app.saved.NielsenTracker;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.model.Section.JSItem;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

public class WebViewFragment2 extends Fragment implements View.OnClickListener {

    private static final String TAG = WebViewFragment2.class.getSimpleName();

    private WebView webView;
    private View retryView;

    /**
     * These fields are set by newInstance before the fragment is attached and live only in fields,
     * not in the arguments bundle.
     */
    private String url;
    private boolean preserveScale;
    /**
     * When true, initWebView calls setInitialScale(1). The argument is a percentage of full size.
     */
    private boolean initialScale;
    private String title;
    private List<JSItem> jsItems;

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only these two exact URLs are consumed and passed to the Nielsen tracker. Every
            // other URL returns false, so the WebView loads it itself.
            if ("nielsenappsdk://1".equals(url) || "nielsenappsdk://0".equals(url)) {
                NielsenTracker.getInstance(getActivity().getApplicationContext()).sendAssetId(url);
                return true;
            }
            return false;
        }

        // The API 21 and later overload receives a request object and applies the same two-URL
        // check as the string version.
        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if ("nielsenappsdk://1".equals(url) || "nielsenappsdk://0".equals(url)) {
                NielsenTracker.getInstance(getActivity().getApplicationContext()).sendAssetId(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setLoadingVisible(false);
            // clearCache(true) drops both the memory and the disk cache after every finished page.
            view.clearCache(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            setLoadingVisible(true);
            // Runs at every page start, so a reload after a retry also gets the JWT.
            injectJwtCookie(view);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures with a request are always logged. Only a main-frame failure, or one with no
            // request to check, goes on to the retry handling.
            if (request != null) {
                if (request.getUrl() != null) {
                    Log.e(TAG, String.format("Request failed for %s", request.getUrl().toString()));
                }
                if (request.isForMainFrame()) {
                    handleLoadError(error.getErrorCode());
                }
            } else {
                handleLoadError(error.getErrorCode());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            handleLoadError(errorCode);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The SSL error is cancelled rather than allowed to proceed, and then handled like a
            // load error with code -11.
            handler.cancel();
            handleLoadError(-11);
        }

        private void injectJwtCookie(WebView webView) {
            if (jsItems == null) {
                return;
            }

            // Only the JWT entry does anything, and other JSItem values pass through the switch
            // unchanged. The token is fetched from AuthAPI.initializeInstance at each page start.
            for (JSItem jsItem : jsItems) {
                switch (jsItem) {
                    case JWT:
                        DnaScriptBridge.injectJwt(webView, AuthAPI.initializeInstance(webView.getContext())
                                .getAccessToken());
                        break;
                }
            }
        }
    };

    /**
     * Network-type codes (bad URL, SSL handshake, timeout, connect, host lookup) also show a
     * no-network toast. Every code except ERROR_UNSUPPORTED_SCHEME shows the retry view, so
     * ERROR_TIMEOUT gives both and ERROR_UNSUPPORTED_SCHEME gives neither.
     */
    private void handleLoadError(int errorCode) {
        if (errorCode == WebViewClient.ERROR_BAD_URL
                || errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            Toast.makeText(getActivity(), getResources().getString(R.string.dialog_msg_no_network),
                    Toast.LENGTH_SHORT).show();
        }
        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            showRetry();
        }
    }

    /**
     * All overloads chain down to the five-argument form. The defaults are no title, preserveScale
     * false, initialScale true and no jsItems.
     */
    public static WebViewFragment2 newInstance(String url) {
        return newInstance(url, false);
    }

    public static WebViewFragment2 newInstance(String url, String title) {
        return newInstance(url, title, false);
    }

    public static WebViewFragment2 newInstance(String url, String title, boolean preserveScale) {
        return newInstance(url, title, preserveScale, true);
    }

    public static WebViewFragment2 newInstance(String url, String title, boolean preserveScale, boolean initialScale) {
        return newInstance(url, title, preserveScale, initialScale, null);
    }

    public static WebViewFragment2 newInstance(String url, String title, boolean preserveScale, boolean initialScale, List<JSItem> jsItems) {
        WebViewFragment2 fragment = new WebViewFragment2();
        fragment.setUrl(url);
        fragment.setPreserveScale(preserveScale);
        fragment.setTitle(title);
        fragment.setInitialScale(initialScale);
        fragment.setJsItems(jsItems);
        return fragment;
    }

    public static WebViewFragment2 newInstance(String url, boolean preserveScale) {
        return newInstance(url, null, preserveScale);
    }

    private void initWebView(View view) {
        webView = view.findViewById(R.id.webViewMainContent);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (!preserveScale) {
            webView.getSettings().setUseWideViewPort(true);
        }
        if (initialScale) {
            webView.setInitialScale(1);
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // File URLs may not read other file URLs or any other origin, while plain file and content
        // access stay enabled.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
    }

    private void setLoadingVisible(boolean isLoading) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.progressBarLoading)
                    .setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * History is cleared and about:blank is loaded so the failed page stops showing. That blank
     * page still becomes a history entry, which is why goBack skips about:blank.
     */
    private void showRetry() {
        retryView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        webView.clearHistory();
        webView.loadUrl("about:blank");
    }

    private void showWebView() {
        retryView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * A null url loads nothing. Otherwise every cookie is removed right after the load is issued,
     * using the older removeAllCookie call below Lollipop.
     */
    private void loadUrl() {
        if (url != null) {
            webView.loadUrl(url);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookie();
            } else {
                CookieManager.getInstance().removeAllCookies(null);
            }
        }
    }

    /**
     * Returns true only when it navigated. It walks back one step at a time: with history [A,
     * about:blank, B] and B current, index -1 lands on about:blank and index -2 on A, so
     * goBackOrForward(-2) is called. If no non-blank entry is found it returns false.
     */
    public boolean goBack() {
        // While the retry view is showing, the WebView is hidden and back is not consumed here.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            WebBackForwardList list = webView.copyBackForwardList();
            int currentIndex = list.getCurrentIndex();
            int index = 0;
            // Skip about:blank entries when going back
            while (true) {
                index--;
                if (!webView.canGoBackOrForward(index)) {
                    return false;
                }
                String url = list.getItemAtIndex(currentIndex + index).getUrl();
                if (!"about:blank".equals(url)) {
                    break;
                }
            }
            webView.goBackOrForward(index);
            return true;
        }
        return false;
    }

    public void setJsItems(List<JSItem> jsItems) {
        this.jsItems = jsItems;
    }

    public void setPreserveScale(boolean preserveScale) {
        this.preserveScale = preserveScale;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setInitialScale(boolean initialScale) {
        this.initialScale = initialScale;
    }

    @Override
    public void onClick(View v) {
        // Only the retry view triggers a reload: it shows the WebView again before loading the
        // stored url.
        if (v == retryView) {
            showWebView();
            loadUrl();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is created, so onViewCreated does not run and the WebView
        // stays null.
        if (container == null) {
            return null;
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
        loadUrl();
        // Retaining the instance keeps the fields set by newInstance across configuration changes,
        // since they are not in the arguments bundle.
        setRetainInstance(true);
        if (getActivity() instanceof AppCompatActivity) {
            if (title != null) {
                AppCompatActivity activity = ((AppCompatActivity) getActivity());
                activity.getSupportActionBar().setTitle(title);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // The listener sends retry taps to onClick, which checks them against this same view.
        retryView = view.findViewById(R.id.fabRetry);
        retryView.setOnClickListener(this);
    }
}
