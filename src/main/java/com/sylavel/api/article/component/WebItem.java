/*
 * Embeds web content in a list row. Depending on two constructor flags, it loads a URL, loads the
 * base URL itself, or renders an HTML string against the base URL. Each bind installs a new
 * WebViewClient whose per-page flag keeps the first load inside the view and hands later link
 * clicks to outside apps. When a page on the item's own host starts, the user's access token and
 * an analytics script are injected. The holder sets up the WebView once, gives page scripts login
 * and register callbacks, and reports the first tap, all through the AnalyticsListener passed to
 * bind.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.content.model.NewsStory;

import app.article.AnalyticsListener;
import app.article.render.DnaScriptBridge;
import app.article.rows.ArticleActionListener;

public class WebItem extends SectionItem {

    public final AnalyticsListener analyticsListener;
    private final String contentKey;
    private String analyticsPageName;
    private NewsStory story;
    private boolean scrollable;
    /**
     * Never null after construction, because a null base argument is replaced with a fixed default
     * address.
     */
    private String baseUrl;
    /**
     * True when content holds a URL to load. When false, content holds HTML, and isBaseUrl chooses
     * between loading baseUrl and rendering that HTML.
     */
    private boolean isUrl;
    private boolean isBaseUrl;
    private String content;

    public WebItem(Context context, String load, boolean isUrl, String base, ArticleActionListener listener, String contentKey, AnalyticsListener analyticsListener, boolean scrollContent, boolean isBaseUrl) {
        super(context, SectionType.WEBVIEW, R.layout.row_web, listener);
        this.isUrl = isUrl;
        content = load;
        this.contentKey = contentKey;
        this.analyticsListener = analyticsListener;
        this.scrollable = scrollContent;
        this.isBaseUrl = isBaseUrl;
        if (base == null) {
            baseUrl = "http://www.google.com/";
        } else {
            baseUrl = base;
        }
    }

    /**
     * Returns true, so the WebView skips the load, only when some activity can handle the link and
     * has been started. Otherwise it returns false and the WebView loads the link itself.
     */
    private boolean openExternalLink(WebView view, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        PackageManager packageManager = view.getContext().getPackageManager();
        if (packageManager != null && packageManager.queryIntentActivities(intent, 0).size() > 0) {
            view.getContext().startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The host is compared, ignoring case, with the content URL's host in URL mode or with the
     * base URL's host otherwise. A URL without a host counts as the item's own page only when
     * inline HTML is rendered.
     */
    private boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return !isUrl && !isBaseUrl;
        }
        return host.equalsIgnoreCase(Uri.parse(isUrl ? content : baseUrl).getHost());
    }

    /**
     * Both values are read when a page starts, so they must be set before bindViewHolder; until
     * then both are null.
     */
    public void setAnalyticsInfo(String analyticsPageName, NewsStory story) {
        this.analyticsPageName = analyticsPageName;
        this.story = story;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        WebViewHolder webHolder = (WebViewHolder) holder;
        // Binding the listener first means script callbacks and taps during the load below already
        // see it.
        webHolder.bind(analyticsListener, contentKey);
        webHolder.webView.setWebViewClient(new WebViewClient() {

            // Belongs to this client only, and a new client is made on each bind, so the flag
            // starts false for every load.
            private boolean pageFinished;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
                webHolder.progressBar.setVisibility(View.GONE);
                // Clears the WebView cache, disk files included, after every finished page.
                view.clearCache(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The token and analytics script go only to pages on the item's own host, while
                // the progress bar shows for every page start.
                if (url != null && isOwnPage(url)) {
                    DnaScriptBridge.injectJwt(view, AuthAPI.initializeInstance(view.getContext()).getAccessToken());
                    DnaScriptBridge.injectScript(
                            view,
                            view.getResources().getString(R.string.analytics_page_name_prefix),
                            analyticsPageName,
                            story,
                            AuthAPI.initializeInstance(view.getContext()).getAccessToken());
                }
                webHolder.progressBar.setVisibility(View.VISIBLE);
            }

            // Links clicked after the first load open outside the web view
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Before the first page finishes, returning false lets redirects of the
                    // initial load stay in the view.
                    if (pageFinished) {
                        return openExternalLink(view, request.getUrl());
                    }
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (pageFinished) {
                    return openExternalLink(view, Uri.parse(url));
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if (isUrl) {
            webHolder.webView.loadUrl(content);
        } else {
            if (isBaseUrl) {
                webHolder.webView.loadUrl(baseUrl);
            } else {
                // Relative links in the HTML resolve against baseUrl; the history URL is left
                // null.
                webHolder.webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new WebViewHolder(view, scrollable);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    public static class WebViewHolder extends RecyclerView.ViewHolder {

        public WebView webView;
        public ProgressBar progressBar;
        private AnalyticsListener listener;
        private String contentKey;
        private boolean hasTapped = false;

        public WebViewHolder(View view, boolean scrollable) {
            super(view);
            webView = (WebView) view.findViewById(R.id.webviewrow);
            // A wide viewport with overview mode lays the page out at its full width and zooms out
            // to fit the row.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Blocks plain-HTTP subresources on HTTPS pages, on API levels where the setting
                // exists.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // The handler returns false, so the WebView still receives every touch.
            webView.setOnTouchListener((v, event) -> handleTouch(v, event));
            if (webView instanceof ScrollableWebview) {
                ScrollableWebview webView2 = (ScrollableWebview) this.webView;
                webView2.setScrollable(scrollable);
            }
            // Page scripts call these as login.sendNativeLoginAction and
            // register.sendNativeRegisterAction. They run on a WebView background thread, read
            // listener at call time, and are ignored before bind.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void sendNativeLoginAction(String s) {
                    if (listener != null) {
                        listener.onLoginAction(s);
                    }
                }
            }, "login");
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void sendNativeRegisterAction(String s) {
                    if (listener != null) {
                        listener.onRegisterAction(s);
                    }
                }
            }, "register");
            progressBar = (ProgressBar) view.findViewById(R.id.progressBarWebviewRow);
        }

        // Reports only the first tap on the embedded content
        private boolean handleTouch(View v, MotionEvent event) {
            // hasTapped is set only when a listener received the report, and it is never reset,
            // not even by bind, so each holder reports at most one tap.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !hasTapped) {
                if (listener != null) {
                    listener.onContentTap(contentKey, "iframe");
                    hasTapped = true;
                }
            }
            return false;
        }

        public void bind(AnalyticsListener listener, String contentKey) {
            this.listener = listener;
            this.contentKey = contentKey;
        }
    }
}
