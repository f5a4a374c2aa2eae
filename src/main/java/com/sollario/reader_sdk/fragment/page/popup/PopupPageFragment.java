/*
 * Loads a popup article into a child web-view fragment and runs its page operations: sharing,
 * printing, text-to-speech and a text-size preference shared across popups. loadContent fetches a
 * PageGroup and moves to the UI thread. loadWebView then checks for a PopupPage holding a
 * PopupContentObject, rewrites the body HTML, wires listeners into a PopupWebViewFragment and
 * commits it into the webViewContainer. Text size flows from the injected page script through the
 * "Android" JavaScript interface to updateTextSize, which saves the value and broadcasts
 * TEXT_SIZE_CHANGED so other popup fragments can apply it in handleAction. Printing loads the HTML
 * into a separate off-screen WebView and hands it to PrintManager once the page has finished
 * loading. Nearly every step catches Throwable and reports it through ReaderManager.reportError
 * instead of letting it propagate.
 */
package com.sollario.reader_sdk.fragment.page.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.viewholders.ErrorCardVH;
import com.sollario.reader_sdk.component.viewholders.PopupErrorCardVH;
import com.sollario.reader_sdk.fragment.WebViewFragment;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.utilities.FileManipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Base for popup article pages; subclasses supply the concrete fragment and may override
 * getWebViewFragment, getHeadline and getShareLink to change the embedded view or the share data.
 */
public abstract class PopupPageFragment extends PageFragment {

    protected static final String TAG = "PS_" + PopupPageFragment.class.getSimpleName();
    /**
     * Set afresh by each loadWebView call; it stays null until content is delivered, so every
     * later use checks it or its web view for null first.
     */
    protected PopupWebViewFragment mWebViewFragment;
    /**
     * Host view for the child web-view fragment, looked up in setupViews; it is made visible only
     * after the content load listener fires.
     */
    protected ViewGroup mWebViewContainer;

    /**
     * Set once handleTextToSpeech has sent a speak action, so onPause knows to send a matching
     * TTS_STOP.
     */
    protected boolean mHasTTS = false;
    /**
     * Holds the off-screen print WebView from the moment its HTML starts loading until the print
     * job is created, when it is set back to null.
     */
    protected WebView mTempWebView;

    /**
     * Print-only CSS and the script that injects it; both are reset to empty on each
     * doWebViewPrint call and stay empty for pages without the puzzle marker.
     */
    protected String cssString, jsString;

    /**
     * Callbacks the web-view fragment raises for the article's print, share and speak controls;
     * loadWebView supplies an implementation bound to the current popup content.
     */
    public interface ArticleInteractionListener {
        void print();
        void share();
        void textToSpeech();
    }

    @Override
    public void setupViews(View v) {
        // The superclass sets up its own views first; the container lookup below only adds the
        // popup host.
        super.setupViews(v);
        try {
            // A failed lookup or cast is reported but not rethrown, leaving mWebViewContainer
            // null, so onPageContentLoaded would then fail inside its own try and be reported as
            // well.
            mWebViewContainer = (ViewGroup) v.findViewById(R.id.webViewContainer);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    // region Content Loading

    protected Bundle getWebViewArgs(PageGroup item, String content) {
        // Carries the page id, content directory, url and rewritten HTML to the web-view fragment;
        // disableRedirectPrompt is set to true for every popup.
        Bundle bundle = new Bundle();
        bundle.putString("popupContent", item.getId());
        bundle.putString("popupContentDir", item.getContentDir());
        bundle.putString("url", item.getUrl());
        bundle.putString("htmlContent", content);
        bundle.putBoolean("disableRedirectPrompt", true);
        // These two puts use the same keys as the first two, so the bundle ends up holding
        // mContent's id and directory, not the item's.
        bundle.putString("popupContent", mContent.getId());
        bundle.putString("popupContentDir", mContent.getContentDir());
        return bundle;
    }

    @Override
    public void loadPageContent(File contentFile) {
        //Not needed for popup
    }

    @Override
    public void loadContent() {
        // Any exception while starting the request is sent to onPageLoadFailed, whereas exceptions
        // inside the callbacks are only reported.
        try{
            loadContent(new IContentManager.IContentListener<PageGroup>() {
                @Override
                public void deliverContent(PageGroup content) {
                try{
                    // Content may be delivered on a worker thread; building fragments and web
                    // views has to happen on the UI thread, so loadWebView is queued there.
                    PSThreadManager.getInstance().submitOnUiThread(() -> {
                    try {
                        loadWebView(content);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                });
            } catch (Throwable t) {
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e.setInternalException(t);
                ReaderManager.reportError(e);
            }
           }

               @Override
               public void failed(ContentException e) {
                   try {
                       onPageLoadFailed(e);
                   } catch (Throwable t) {
                       ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                       e1.setInternalException(t);
                       ReaderManager.reportError(e1);
                   }
               }
           });
        } catch (Throwable t) {
            // Catching Throwable here means a synchronous failure in the content manager still
            // puts the page into its error state.
            onPageLoadFailed(t);
        }
    }

    protected void loadWebView(final PageGroup content){
        try{
            // The fragment may already be detached by the time the UI-thread task runs; in that
            // case the content is dropped silently.
            if(!usable()){
                return;
            }

            // Only a PopupPage whose content is a PopupContentObject can be shown; any other shape
            // ends the load with INVALID_ARTICLES.
            BaseReaderPage page = content.getPage();

            if(!(page instanceof PopupPage)){
                onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                return;
            }

            PopupPage popupPage = (PopupPage) page;
            SimpleContent pageContent = popupPage.getPageContent();

            if(!(pageContent instanceof PopupContentObject)){
                onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                return;
            }

            PopupContentObject popupContent = (PopupContentObject)pageContent;

            // route the article's read() handler through the text-to-speech url scheme
            if (popupContent.getBody().contains("onclick=\"read()\"")) {
                popupContent.setBody(popupContent.getBody().replace("onclick=\"read()\"","onclick=\"window.location = 'infinity://TEXTTOSPEECH'\""));
            }

            // The text-size script is injected only when the body ends exactly with the closing
            // body and html tags; otherwise the body is left unchanged.
            popupContent.setBody(injectTextSizeCallbacks(popupContent.getBody()));

            //hook up webview fragment
            mWebViewFragment = getWebViewFragment();
            // The arguments must be set before the fragment is committed below, since the fragment
            // reads them when it is created.
            mWebViewFragment.setArguments(getWebViewArgs(content, popupContent.getBody()));
            mWebViewFragment.setWebViewLoadListener(new LoadingCallback() {
                @Override
                public void loaded(boolean pageContentReused) {
                    try{
                        // The JavaScript bridge is attached once the web view reports it is
                        // loaded, exposing TextSizeChangeInterface to page scripts under the name
                        // "Android".
                        mWebViewFragment.getWebView().addJavascriptInterface(new TextSizeChangeInterface(), "Android");
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }

                }

                @Override
                public void failed(ContentException e) {
                    try{
                        // A failed web-view load only hides the progress bar; it does not call
                        // onPageLoadFailed, so no error card is shown for that case.
                        hideProgressBar();
                    } catch (Throwable t) {
                        ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e1.setInternalException(t);
                        ReaderManager.reportError(e1);
                    }
                }
            });
            mWebViewFragment.setWebViewContentLoadListener(new LoadingCallback() {
                @Override
                public void loaded(boolean pageContentReused) {
                    try{
                        // Success and failure of the content load both run hideProgressBar and
                        // onPageContentLoaded, so the container becomes visible even if the HTML
                        // failed to load.
                        hideProgressBar();
                        onPageContentLoaded(content);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }

                }

                @Override
                public void failed(ContentException e) {
                    try{
                        hideProgressBar();
                        onPageContentLoaded(content);
                    } catch (Throwable t) {
                        ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e1.setInternalException(t);
                        ReaderManager.reportError(e1);
                    }
                }
            });

            // Each handler captures the popupContent from this load, so print, share and speech
            // always act on the article that was loaded, not on a later mContent.
            mWebViewFragment.setArticleInteractionListener(new ArticleInteractionListener() {
                @Override
                public void print() {
                    try{
                        printPage(popupContent);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }

                }

                @Override
                public void share() {
                    try{
                        // This share path uses only the headline and share link; the fuller path
                        // in share(PageGroup, PageCollection) builds an edition name and thumbnail
                        // instead.
                        if(!usable() || popupContent == null) return;

                        ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), popupContent.getHeadline(), popupContent.getHeadline(), popupContent.getShareLink());
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }

                @Override
                public void textToSpeech() {
                    try{
                        handleTextToSpeech(popupContent);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }
            });

            //attach webview
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // replace swaps out any web-view fragment from an earlier load in the same container,
            // so repeated loads do not stack fragments.
            transaction.replace(R.id.webViewContainer, mWebViewFragment);
            transaction.commit();
        } catch (Throwable t) {
            onPageLoadFailed(t);
        }
    }

    public PopupContentObject getPopupContentObject(){

        try{
            // Returns the same PopupContentObject that loadWebView checks for, or null when the
            // fragment is unusable, content is missing or the types do not match.
            if(usable() && mContent != null){
                BaseReaderPage page = mContent.getPage();
                if(page instanceof PopupPage){
                    PopupPage popupPage = (PopupPage) page;
                    SimpleContent pageContent = popupPage.getPageContent();
                    if(pageContent instanceof PopupContentObject){
                        return (PopupContentObject)pageContent;
                    }
                }
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }

        return null;
    }

    @Override
    protected ErrorCardVH createErrorCardVH(ViewGroup parent, View.OnClickListener retry, View.OnClickListener back) {
        // Popup pages use their own error-card layout, still wired to the retry and back actions
        // supplied by the base class.
        return new PopupErrorCardVH(parent, retry, back);
    }

    @Override
    public void onPageContentLoaded(IContent content){
        super.onPageContentLoaded(content);

        try {
            // Posted to the container's queue because the content listener may run off the UI
            // thread; visibility changes have to happen on it.
            mWebViewContainer.post(() -> {
                try {
                    mWebViewContainer.setVisibility(View.VISIBLE);
                } catch (Throwable t) {
                    ContentException e = new ContentException(
                            ContentException.Reason.EXCEPTION, TAG);
                    e.setInternalException(t);
                    ReaderManager.reportError(e);
                }
            });
        } catch (Throwable t) {
            ContentException e = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public void onPageLoadFailed(ContentException exception){
        try{
            // The progress bar is hidden before the base handling runs, and a failure here is
            // reported without stopping the base error handling below.
            hideProgressBar();
        } catch (Throwable t) {
            ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e1.setInternalException(t);
            ReaderManager.reportError(e1);
        }
        super.onPageLoadFailed(exception);
    }
    @Override
    public int getLayout(){
        return R.layout.pspopup_page_fragment;
    }

    /**
     * Factory hook; loadWebView calls it on every load, so an override returns a fresh fragment
     * each time.
     */
    protected PopupWebViewFragment getWebViewFragment() {
        return new PopupWebViewFragment();
    }

    @Override
    public View getContentView() {
        // Null until loadWebView has run, and the web view inside may also be null before the
        // child fragment has created it.
        if(mWebViewFragment != null){
            return mWebViewFragment.getWebView();
        }
        return null;
    }

    // endregion Content Loading

    // region Page Operations

    protected void share(final PageGroup content, PageCollection edition){
        try{
            // Sharing stops here when there is no reader manager or when the reader settings turn
            // native sharing off.
            if(ReaderManagerInstance.getInstance() == null || ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().disableNativeShare){
                return;
            }

            if(content != null && usable()){
                BaseReaderPage page = content.getPage();
                SimpleContent pageContent = page.getPageContent();
                if(pageContent != null){
                    String editionName;
                    // The edition name comes from the publication when an edition was fetched, and
                    // falls back to the page's own name; the cast assumes the collection is a
                    // ReaderEdition.
                    if(edition != null){
                        ReaderEdition libEdition = (ReaderEdition)edition;
                        editionName = libEdition.getPublicationName();
                    }else{
                        editionName = page.getName();
                    }

                    String url = getShareLink(pageContent);
                    String title = getHeadline(pageContent);

                    // Names the cached image after the page id, for example page id "p12" gives
                    // "p12.jpeg" in the external cache directory, and uses "image" when the id is
                    // null.
                    String imageName = page.getPageId() != null ? page.getPageId() : "image";

                    if(page instanceof ReaderPage){
                        ReaderPage rpg = (ReaderPage) page;
                        String imageLink = rpg.getThumbnailUrl();
                        if(!TextUtils.isEmpty(imageLink)){
                            // Only ReaderPage objects with a thumbnail url get an image; every
                            // other case shares text only, with a null Uri.
                            ReaderManagerInstance.getInstance().getImageManager().downloadImage(getContext(), imageLink, new IContentManager.IContentListener<ByteContent>() {
                                @Override
                                public void deliverContent(ByteContent content) {
                                    try{
                                        Uri imageUri = null;
                                        if(content != null){
                                            byte[] data = content.getContent();
                                            if(data != null){
                                                // decodeByteArray returns null for bytes it cannot
                                                // decode, in which case no JPEG is written below.
                                                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                File bitmapFile = new File(getActivity().getExternalCacheDir() + "/" + imageName + ".jpeg");
                                                if (bm != null) {
                                                    try {
                                                        FileOutputStream fos = new FileOutputStream(bitmapFile.toString());
                                                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                                        fos.close();
                                                    } catch (Throwable t) {
                                                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                        e.setInternalException(t);
                                                        ReaderManager.reportError(e);
                                                    }
                                                }
                                                // A content Uri through the app's ".shareProvider"
                                                // FileProvider is used so the receiving app can read
                                                // a file in this app's cache directory.
                                                imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".shareProvider", bitmapFile);
                                            }
                                        }
                                        // Any failure while building the image falls into the
                                        // catch below, which retries the share without an image so
                                        // the user still gets the text share.
                                        ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), editionName, title, url, imageUri);
                                    } catch (Throwable t) {
                                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        e.setInternalException(t);
                                        ReaderManager.reportError(e);
                                        try{
                                            ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), editionName, title, url, (Uri) null);
                                        } catch (Throwable t1) {
                                            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            e2.setInternalException(t1);
                                            ReaderManager.reportError(e2);
                                        }
                                    }
                                }

                                @Override
                                public void failed(ContentException exception) {
                                    Log.e(TAG, "failed content");
                                    try{
                                        ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), editionName, title, url, (Uri) null);
                                    } catch (Throwable t) {
                                        ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        e2.setInternalException(t);
                                        ReaderManager.reportError(e2);
                                    }
                                }
                            });
                        }else{
                            // No thumbnail url, so the share goes ahead at once without an image
                            // download.
                            ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), editionName, title, url, (Uri) null);
                        }
                    }else{
                        ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), editionName, title, url, (Uri) null);
                    }
                }
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public void sharePage(final PageGroup content) {
        Log.e("PopupShare",content.getDisplayName());
        try{
            // The edition is fetched first so share can take the publication name from it; a
            // failed fetch puts the page into its error state instead of sharing.
            ReaderManagerInstance.getInstance().getContentManager().getEdition(mEditionGuid, (String) null, new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void deliverContent(PageCollection edition) {
                    share(content, edition);
                }

                @Override
                public void failed(ContentException exception) {
                    onPageLoadFailed(exception);
                }
            });
        } catch (Throwable t) {
            onPageLoadFailed(t);
        }
    }

    @Override
    public void printPage(SimpleContent<?> content){
        try{
            // Only popup content can be printed; other SimpleContent types are ignored without any
            // message.
            if (!usable() || !(content instanceof PopupContentObject)) {
                return;
            }
            doWebViewPrint(((PopupContentObject) content).getBody());
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    public void adjustFontTextSize() {

        try{
            if(!usable()){
                return;
            }

            if(mWebViewFragment != null) {
                // Delegates to the web-view fragment; nothing happens before loadWebView has
                // created it.
                mWebViewFragment.adjustFontSize();
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    protected String getPageTypeDef() {
        return "popup";
    }

    // endregion Page Operations

    // region TOVERRIDE
    protected String getHeadline(SimpleContent<?> content) {
        // Both hooks cast without checking, so an override is needed for any subclass whose
        // content is not a PopupContentObject.
        return ((PopupContentObject) content).getHeadline();
    }
    protected String getShareLink(SimpleContent<?> content) {
        return ((PopupContentObject) content).getShareLink();
    }
    // endregion TOVERRIDE

    // region Print

    protected void doWebViewPrint(String articleHTML) {
        try{
            if(!usable()){
                return;
            }

            // Reset each time so styles from an earlier puzzle print do not carry over to a plain
            // article.
            cssString = "";
            jsString = "";

            // Pages containing this marker get print CSS that scales images to fit and hides the
            // text container, so the printed page shows the image alone.
            if (articleHTML.contains("Puzzles -")) {
                cssString = "img { max-height: 95% !important; max-width: 95% !important; display: block; margin: 0px auto; } @media print { .textContainer { display: none !important; } .innerContainer, .imageContainer,.contentImages, .contentImage, html, body { height: 100%; width: 100%; overflow: hidden; position: relative;}}";
                jsString = "var style = document.createElement('style');" +
                        " style.innerHTML = '{CSSSTRING}}'; " +
                        "document.head.appendChild(style);";
                // The CSS is inlined into a script that adds a style element to the document head
                // after the page loads.
                jsString = jsString.replace("{CSSSTRING}", cssString);
            }

            // A separate, undisplayed WebView is used so the print layout and injected styles do
            // not alter the article the user is viewing.
            final WebView webView = new WebView(getActivity());
            webView.setWebViewClient(new WebViewClient() {
                // Returning false lets this print WebView follow any navigation itself instead of
                // handing it to another app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try{
                        // With print CSS, the print job is started in the evaluateJavascript
                        // callback so the styles are already applied when the page is captured.
                        if(!TextUtils.isEmpty(cssString) && !TextUtils.isEmpty(jsString)){
                            view.evaluateJavascript(jsString, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    try{
                                        if(!usable()){
                                            return;
                                        }

                                        createWebPrintJob(view);

                                        // Clearing the field after the job is created ends this
                                        // view's retention by the fragment.
                                        mTempWebView = null;
                                    } catch (Throwable t) {
                                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        e.setInternalException(t);
                                        ReaderManager.reportError(e);
                                    }
                                }
                            });
                        }else{
                            createWebPrintJob(view);
                            mTempWebView = null;
                        }
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }
            });
            // JavaScript must be on for the injected style script to run; UTF-8 matches the
            // encoding passed to loadDataWithBaseURL.
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);

            // A null base URL means relative links and images in the HTML have no base to resolve
            // against.
            webView.loadDataWithBaseURL(null, articleHTML, "text/html; charset=utf-8", "utf-8", null);

            // Stored so the fragment holds the print view while it loads in the background;
            // onPageFinished runs later and clears it.
            mTempWebView = webView;
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @SuppressLint("NewApi")
    protected void createWebPrintJob(WebView webView) {
        try{
            if(!usable()){
                return;
            }

            // A missing print service shows a toast instead of failing.
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            if (printManager != null) {
                // The job name is the app name followed by " Document" and is used for both the
                // print adapter and the print job.
                String jobName = getString(R.string.app_name) + " Document";
                PrintDocumentAdapter printAdapter;

                // The overload taking a document name exists only from Lollipop on; older versions
                // use the no-argument adapter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    printAdapter = webView.createPrintDocumentAdapter(jobName);
                } else {
                    printAdapter = webView.createPrintDocumentAdapter();
                }

                if (printAdapter != null) {
                    printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
                } else {
                    Toast.makeText(getActivity(), R.string.error_print_adapterNotAvailable, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.error_print_notAvailable, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable t) {
            // Any failure while setting up printing shows a toast and is also reported.
            Toast.makeText(getActivity(), R.string.error_print_failedToPrint, Toast.LENGTH_SHORT).show();
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }


    }

    // endregion Print

    // region helpers

    protected String removeImages(String articleHtml) {
        try{
            String articleHTML = articleHtml;
            // The original length is kept for the bounds check below while the string itself gets
            // shorter as tags are cut out.
            final int htmlLen = articleHTML.length();
            // Removes every img tag up to its first closing angle bracket, rescanning from the
            // start after each cut; for example "a<img src=x>b" gives pos 1, endPos 10 and
            // startRemove 12, leaving "ab".
            int pos = articleHTML.indexOf("<img");
            // remove images if there is one
            while (pos != -1) {
                String sub = articleHTML.substring(pos);
                int endPos = sub.indexOf(">");
                if (endPos != -1) {
                    // endPos counts from pos, so adding pos and one more gives the index just past
                    // the tag's closing bracket in the full string.
                    int startRemove = endPos + pos + 1;
                    if (startRemove <= htmlLen) {
                        articleHTML = articleHTML.substring(0, pos) + articleHTML.substring(startRemove);
                    } else {
                        articleHTML = articleHTML.substring(0, pos);
                    }
                    // The search restarts from the beginning of the shortened string, so images
                    // that follow one another are all removed.
                    pos = articleHTML.indexOf("<img");
                } else {
                    // unclosed tag, nothing more to strip
                    break;
                }
            }
            return articleHTML;
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
            return articleHtml;
        }
    }

    protected String removeScripts(String articleHtml) {
        try{
            String articleHTML = articleHtml;

            // Remove <script> tags
            final int htmlLen = articleHTML.length();
            // Removes each script block, from its opening tag through the closing script tag,
            // rescanning from the start after each cut.
            int pos = articleHTML.indexOf("<script");
            // remove scripts block in loop just in case more than one
            while (pos != -1) {
                String sub = articleHTML.substring(pos);
                // closePos is relative to pos, and endPos is then relative to the closing tag's
                // start, so the three offsets add up to the absolute end of the block.
                int closePos = sub.indexOf("</script>");
                sub = sub.substring(closePos);
                int endPos = sub.indexOf(">");
                if (endPos != -1) {
                    int startRemove = closePos + pos + endPos + 1;
                    if (startRemove <= htmlLen) {
                        articleHTML = articleHTML.substring(0, pos) + articleHTML.substring(startRemove);
                    } else {
                        articleHTML = articleHTML.substring(0, pos);
                    }
                    pos = articleHTML.indexOf("<script");
                }
            }
            // On any exception the catch below returns the input unchanged, so callers still get
            // usable HTML.
            return articleHTML;
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
            return articleHtml;
        }
    }

    protected void handleTextToSpeech(final PopupContentObject popupContent) {
        try{
            // Speech is skipped for a detached fragment or an empty body, and no TTS action is
            // sent.
            if (!usable() || popupContent == null || TextUtils.isEmpty(popupContent.getBody())) {
                return;
            }
            final String html = popupContent.getBody();
            // Keeps only the body's inner HTML; for example "<html><body class=x>Hi</body></html>"
            // becomes "<body class=x>Hi</body></html>", then "Hi</body></html>", then "Hi".
            // Newlines are removed first so they do not reach the spoken text.
            String fixedSpannedHtml = html.substring(html.indexOf("<body")).replace("\n", "");
            String fixedSpannedHtml1 = fixedSpannedHtml.substring(fixedSpannedHtml.indexOf(">") + 1);
            String fixedSpannedHtml2 = fixedSpannedHtml1.substring(0, fixedSpannedHtml1.indexOf("</body>"));
            // Scripts are stripped before images and the result is parsed as HTML, so the Spanned
            // holds the visible text without markup.
            Spanned spanned = Html.fromHtml(removeImages(removeScripts(fixedSpannedHtml2)));
            // The Spanned is copied into a plain char array so the text sent to speech carries no
            // span objects.
            char[] arr = new char[spanned.length()];
            TextUtils.getChars(spanned, 0, spanned.length(), arr, 0);
            String txt = new String(arr);
            // Remaining entities and angle brackets are replaced, and newlines become periods so
            // each line break is read as a sentence break.
            String withoutHtmlTags = txt.replace("<[^>]*>", " ").replace("&nbsp;", " ").replace("&amp;", "&").replace("<", "").replace(">", "").replace("\\s\\s+", "").replace("\n",".");
            // Set before the notify call, so onPause sends a stop action even if the speak request
            // later fails.
            mHasTTS = true;
            Action action = new Action(Action.ActionName.TTS_SPEAK, TAG);
            action.addParam(Action.ActionParam.TTS_SPEECH, withoutHtmlTags);
            // The popup id and edition id let the TTS handler send back a matching TTS_ICONCHANGE,
            // which handleAction checks against this fragment's id.
            action.addParam(Action.ActionParam.POPUP_ID, mContent.getId());
            action.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    // endregion Helpers

    // region inject article text size callbacks

    protected String injectTextSizeCallbacks(final String htmlString){
        try{
            // Empty input and a detached fragment both return the input unchanged, since the asset
            // and the preferences need a context.
            if(TextUtils.isEmpty(htmlString)){
                return htmlString;
            }

            if(!usable()){
                return htmlString;
            }

            // The script is placed just before the closing tags, so the body must end with them
            // exactly, with no whitespace between them.
            if (htmlString.endsWith("</body></html>")){
                String javaScript = FileManipUtils.loadAssetTextAsString(getContext(), "article-text-size-injct.js");
                // The saved size is escaped before it is substituted into the script, so quotes or
                // angle brackets in the stored value cannot end the string or the script tag.
                javaScript = javaScript.replace("[[FONTSIZE]]", escapeJsString(getArticleTextSizePreference()));

                // For a 100-character body this gives 100 - 14 = 86, so the script element goes at
                // index 86, directly before "</body></html>".
                int lastIdx = htmlString.length() - "</body></html>".length();

                StringBuilder sb = new StringBuilder(htmlString);
                sb.insert(lastIdx, "<script>" + javaScript + "</script>");

                return sb.toString();

            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }

        return htmlString;
    }

    public class TextSizeChangeInterface {

        /**
         * Both directions go through updateTextSize with the value the page script passes as the
         * new size, so the Java side does no arithmetic of its own.
         */
        @JavascriptInterface
        public void decreaseTextSize(String sender) {
            try{
                updateTextSize(sender);
            } catch (Throwable t) {
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e.setInternalException(t);
                ReaderManager.reportError(e);
            }
        }

        @JavascriptInterface
        public void increaseTextSize(String sender) {
            try{
                updateTextSize(sender);
            } catch (Throwable t) {
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e.setInternalException(t);
                ReaderManager.reportError(e);
            }
        }
    }

    public void updateTextSize(String textSize) {
        try{
            // The value is saved first so that fragments reacting to the broadcast read the new
            // size from preferences.
            saveArticleTextSizePreference(textSize);

            // The page id marks which popup started the change, so handleAction can skip the
            // sender, whose page has already applied the new size.
            Action action = new Action(Action.ActionName.TEXT_SIZE_CHANGED, TAG, Action.ActionParam.PAGE_GUID, mContent.getId());
            // Force-notify is set so that repeated changes are still delivered to listeners.
            action.setForceNotify(true);
            action.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public String getUniqueId() {
        String editionGuid = null;

        try {
            // Returns the page's edition guid, or null when no content is loaded or reading it
            // fails.
            if(mContent != null){
                editionGuid = mContent.getPage().getEditionGuid();
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
        return editionGuid;
    }


    public void saveArticleTextSizePreference(String textSize) {

        try{
            if(!usable()){
                return;
            }

            // Every popup reads and writes the same preference file and key, so the text size is
            // shared across popups.
            SharedPreferences prefs = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("article_text_size_key", textSize);
            // commit writes to disk synchronously, so the new value is there before the broadcast
            // in updateTextSize goes out.
            editor.commit();
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    public String getArticleTextSizePreference() {
        try{
            if(usable()){
                SharedPreferences prefs = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                // "26px" is the default both when nothing is saved and when the fragment is
                // detached or reading fails.
                return prefs.getString("article_text_size_key", "26px");
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }

        return "26px";
    }

    private static String escapeJsString(String value) {
        // Turns a value into text safe inside a single- or double-quoted JavaScript string; for
        // example the input 18px" becomes 18px\". Null becomes an empty string.
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Angle brackets become unicode escapes so a value inside a script element can
                // never form a closing script tag.
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                // These two line separators end a string literal in older JavaScript, so they are
                // escaped as well.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // endregion inject article text size callbacks

    // region Other

    @Override
    public boolean handleAction(Action action) {
        if (action != null) {
            try{
                Action.ActionName actionName = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();
                switch (actionName) {
                    case TEXT_SIZE_CHANGED:
                        if (params != null) {
                            Object popupParam = params.get(Action.ActionParam.PAGE_GUID);
                            // Only popups other than the sender apply the change; a missing or
                            // non-string page id skips this as well.
                            if (popupParam instanceof String && !((String) popupParam).equals(mContent.getId())) {
                                if (mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
                                    // Posted to the web view's queue because actions may arrive
                                    // off the UI thread; the web view is looked up again inside in
                                    // case it was replaced in the meantime.
                                    mWebViewFragment.getWebView().post(() -> {
                                        WebView webView = mWebViewFragment.getWebView();
                                        if (webView != null) {
                                            // setFontSizeTo must be defined by the injected
                                            // text-size script; pages without that script ignore
                                            // the call.
                                            webView.evaluateJavascript("setFontSizeTo(\"" + escapeJsString(getArticleTextSizePreference()) + "\")", null);
                                        }
                                    });
                                }
                            }
                        }
                        Log.d(TAG, "Action: " + actionName);
                        // Returns true whether or not the size was applied, so the superclass
                        // never sees TEXT_SIZE_CHANGED.
                        return true;
                    case TTS_ICONCHANGE:
                        if (params != null) {
                            Object popupId = params.get(Action.ActionParam.POPUP_ID);
                            if (popupId instanceof String) {
                                // Only the popup whose id matches the one sent with the speak
                                // action updates its button icon.
                                if (mContent != null && mContent.getId().equals(popupId)) {
                                    // The unboxing assumes TTS_BOOLEAN is present; if it is
                                    // missing, the resulting exception is caught and reported
                                    // below.
                                    onTextToSpeechStatusChanged((Boolean) params.get(Action.ActionParam.TTS_BOOLEAN));
                                }
                            }
                        }
                        // Consumed here like TEXT_SIZE_CHANGED; any other action falls through to
                        // the superclass.
                        return true;
                    default:
                        break;

                }
            } catch (Throwable t) {
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e.setInternalException(t);
                ReaderManager.reportError(e);
            }
        }
        return super.handleAction(action);
    }

    protected void onTextToSpeechStatusChanged(final boolean isPlaying) {
        try{
            if(!usable()){
                return;
            }

        if (mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
            // The icon swap runs on the web view's queue and reads the web view again there, since
            // the fragment may have replaced it.
            mWebViewFragment.getWebView().post(() -> {
                try {
                    WebView webView = mWebViewFragment.getWebView();
                    if (webView != null) {
                        // The change is wrapped in a function so its statement runs on its own in
                        // the page; it switches the btnSpeakAloud image between a pause icon while
                        // speaking and a speech icon otherwise.
                        String js = "(function() { ";
                        if (isPlaying) {
                            js += "document.getElementById(\"btnSpeakAloud\").src = \"https://media.vendor.example/managedservice/assets/icon_pause.png\";";
                        } else {
                            js += "document.getElementById(\"btnSpeakAloud\").src = \"https://media.vendor.example/managedservice/assets/icon_speech.png\";";
                        }

                        js += " })();";

                        webView.evaluateJavascript(js, null);
                    }
                } catch (Throwable t) {
                    ContentException e = new ContentException(
                            ContentException.Reason.EXCEPTION, TAG);
                    e.setInternalException(t);
                    ReaderManager.reportError(e);
                }
            });
        }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public void onPause() {

        try{
            // Stops speech started from this popup when the fragment pauses, giving the same popup
            // and edition ids as the speak action.
            if(mHasTTS) {
                Action action = new Action(Action.ActionName.TTS_STOP, TAG);
                action.addParam(Action.ActionParam.TTS_BOOLEAN, false);
                action.addParam(Action.ActionParam.POPUP_ID, mContent.getId());
                action.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }

        // Called outside the try so the lifecycle call to the superclass still happens if sending
        // the stop action fails.
        super.onPause();
    }

    // endregion Other
}
