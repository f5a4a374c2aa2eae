/*
 * Abstract reader page fragment that resolves a one- or two-sided PageGroup, makes sure each side
 * has its content, and then leaves rendering, printing and sharing to subclasses. A load runs as a
 * background task: it either reuses mContent or looks the page up by mContentId through loadPage,
 * getPage and the content manager's getPageFromDb. It then goes through loadPageContent and
 * getPageContent, which fetch any missing side content and store it back into mContent. Every
 * failure ends in the onPageLoadFailed overloads, which show the error card, print the stack trace
 * and notify mPageCallback. View changes are posted to mUIHandler, and a progress spinner appears
 * only if a load takes longer than its delay.
 */
package com.sollario.reader_sdk.fragment.page;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.sollario.downloads.components.BaseError;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.PageCallback;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.viewholders.ErrorCardVH;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Future;

public abstract class PageFragment extends com.sollario.reader_sdk.fragment.ActionContentFragment<PageGroup> {
    /**
     * Passed as the source tag to every ContentException built in this class.
     */
    private static final String TAG = "PS_" + PageFragment.class.getSimpleName();

    /**
     * Looked up in setupViews and may be null if the layout lacks the view, so every use checks it
     * first.
     */
    protected ProgressBar mProgressBar;
    /**
     * Created only when mErrorContainer exists. showErrorCard checks mErrorContainer before using
     * it, so the two are set together or not at all.
     */
    protected ErrorCardVH mErrorCardVH;
    protected FrameLayout mErrorContainer;

    /**
     * Set from the "arg_last_modified" argument, defaulting to 0 when absent, or later through
     * setLastModified.
     */
    protected long mLastModified;
    protected String mEditionGuid;

    /**
     * Posted with a 1500 ms delay by showProgressBar and cancelled by hideProgressBar, so a load
     * that finishes before the delay never shows the spinner. For example, a load finishing at 800
     * ms removes this runnable before it can run.
     */
    protected Runnable mProgressVisibleRunner = () -> {
        try {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    };

    protected int mCurrentOrientation = 0;
    protected int mPreviousOrientation = 0;
    /**
     * Public and may stay null. It receives onPageLoaded from onPageContentLoaded and
     * onPageLoadFailed from the failure overloads.
     */
    public PageCallback mPageCallback;
    /**
     * Consulted only by checkValidUniqueId. Leaving it null lets every load proceed.
     */
    public Listener_UniqueIdChecker mUniqueIdChecker;

    /**
     * Supplies the id the host currently expects. It is compared case-insensitively with this
     * fragment's getUniqueId before a load is allowed.
     */
    public interface Listener_UniqueIdChecker {
        String getCurrentUniqueId();
    }

    public abstract View getContentView();
    /**
     * Also passed to getPageFromDb as the first argument when looking up a page.
     */
    protected abstract String getUniqueId();
    protected Runnable mPageRunnable;
    /**
     * Handle to the background task submitted by loadContent(listener). loadCompleted clears it,
     * and onDestroy cancels it with interruption if it is still set.
     */
    protected Future<?> mPageProcessFuture;

    /**
     * Called from onActivityCreated, from the error card's refresh button and from update when the
     * group changes.
     */
    @Override
    public abstract void loadContent();
    public abstract void loadPageContent(File pageFile);
    /**
     * Invoked by printPage() with the current page's content, but only once the device reports the
     * printing feature.
     */
    public abstract void printPage(SimpleContent<?> content);
    /**
     * Invoked by sharePage() with mContent after checking that it and its page are non-null.
     */
    public abstract void sharePage(PageGroup articleGroup);

    @Override
    protected String getItemId() {
        // For a two-sided group whose right side exists, the id joins both sides' ids through
        // PSUtils.insertSeparator, e.g. left "A" and right "B". A two-sided group with a null
        // right yields the left id alone. A single-sided group, a null left or a null mContent
        // falls through to super.getItemId().
        try {
            if (mContent!=null){
                IContent left=mContent.getLeft();
                if (left!=null){
                    String itemId=left.getId();
                    if (mContent.hasBoth()){
                        IContent right=mContent.getRight();
                        if (right!=null)
                            return PSUtils.insertSeparator(itemId,right.getId());
                        else return itemId;
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return super.getItemId();
    }

    /**
     * Sent as ContentOptions.pageType in getPage and as the page type in the content manager's
     * getPageContent call. Subclasses can override it to request another page type.
     */
    protected String getPageTypeDef() {
        return "normal";
    }

    //region Init

    @Override
    public void setupArguments(Bundle args) {
        super.setupArguments(args);

        try {
            // A null args bundle throws here and is routed to onPageLoadFailed, which also shows
            // the error card.
            mEditionGuid = args.getString("arg_edition_id");
            mLastModified = args.getLong("arg_last_modified",0);
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);

        try {
            // Both casts assume the layout's views have these types. A wrong type throws and lands
            // in onPageLoadFailed.
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            mErrorContainer = (FrameLayout) rootView.findViewById(R.id.error_container);

            if (mErrorContainer != null) {
                // Taps on the container itself go to onErrorCardTapped, which does nothing here
                // and is left for subclasses.
                mErrorContainer.setOnClickListener(this::onErrorCardTapped);

                View.OnClickListener refresh = this::onErrorCardRefreshed;
                View.OnClickListener dismiss = this::onErrorCardDismissed;
                // The view holder is built through an overridable factory and receives the refresh
                // and dismiss handlers.
                mErrorCardVH = createErrorCardVH(mErrorContainer, refresh, dismiss);
                mErrorCardVH.setupErrorCard();
            }

            // Schedules the delayed spinner as soon as the views exist, before any load has been
            // requested.
            showProgressBar();
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Starts the first load. Exceptions here are only reported, without an error card.
            loadContent();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // Only the error card is told about the new configuration. The orientation fields are
            // not touched here.
            if (mErrorCardVH!=null)
                mErrorCardVH.onConfigurationChanged(newConfig);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Hook that lets subclasses supply their own ErrorCardVH built with the same container and
     * handlers.
     */
    protected ErrorCardVH createErrorCardVH(ViewGroup container, View.OnClickListener refresh, View.OnClickListener dismiss) {
        return new ErrorCardVH(container, refresh, dismiss);
    }
    //endregion

    protected boolean checkValidUniqueId() {
        // Defaults to true, so a missing checker or an exception inside it lets the load proceed.
        boolean canProceed = true;

        try {
            if (mUniqueIdChecker!=null) {
                String currentUID = mUniqueIdChecker.getCurrentUniqueId();
                String thisUID = getUniqueId();
                // Proceeds when either id is empty or both match ignoring case. For example,
                // "ED1-P3" against "ed1-p3" passes, while "ED1-P3" against "ED1-P4" fails.
                canProceed = TextUtils.isEmpty(currentUID) || TextUtils.isEmpty(thisUID) || currentUID.equalsIgnoreCase(thisUID);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return canProceed;
    }

    /**
     * Shows the delayed spinner, checks the unique id, and runs the load on PSThreadManager's
     * page-process executor. The listener receives the group only after its content has been
     * resolved.
     */
    protected void loadContent(final IContentManager.IContentListener<PageGroup> pageGroupListener) {
        try {
            showProgressBar();
            boolean canProceed = checkValidUniqueId();

            if (canProceed) {
                mPageProcessFuture = PSThreadManager.getInstance().submitPageProcessTask(() -> {
                  // An existing mContent, such as one set before update reloads, skips the
                  // database lookup and goes straight to fetching content.
                  if (mContent != null) {
                    loadPageContent(mContent, pageGroupListener);
                  } else if (!TextUtils.isEmpty(mContentId)) {
                    loadPage(mContentId, new IContentManager.IContentListener<PageGroup>() {
                      @Override
                      public void failed(ContentException exception) {
                        try {
                          onPageLoadFailed(exception);
                        } catch (Throwable e) {
                          ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                      }

                      @Override
                      public void deliverContent(PageGroup content) {
                        try {
                          if (content != null) {
                            // The fetched group is stored in mContent before content loading,
                            // because getPageContent's addContent and the retry in loadPageContent
                            // both work on mContent.
                            mContent = content;
                            loadPageContent(mContent, pageGroupListener);
                          } else {
                            ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                            ce.setInternalException(new Exception("Failed to deliver content"));
                            onPageLoadFailed(ce);
                          }
                        } catch (Throwable e) {
                          ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                      }
                    });
                  } else {
                    ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    ce.setInternalException(new Exception("Content ID is null or empty"));
                    onPageLoadFailed(ce);
                  }
                });
            } else {
                // An id mismatch fails with INVALID_PAGES and shows the error card, without
                // submitting any task.
                ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                ce.setInternalException(new Exception("canProceed:" + canProceed));
                onPageLoadFailed(ce);
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Thin wrapper over getPage that forwards both outcomes to the listener. A null listener is
     * tolerated. An empty id fails through onPageLoadFailed instead of the listener.
     */
    public void loadPage(String contentId, final IContentManager.IContentListener<PageGroup> pageGroupListener) {
        try {
            if (!TextUtils.isEmpty(contentId)) {
                getPage(contentId, new IContentManager.IContentListener<PageGroup>() {
                    @Override
                    public void failed(ContentException exception) {
                        try {
                            if (pageGroupListener != null) {
                                pageGroupListener.failed(exception);
                            }
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void deliverContent(PageGroup pageGroup) {
                        try {

                            if (pageGroupListener != null)
                                pageGroupListener.deliverContent(pageGroup);
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                });
            } else {
                ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                ce.setInternalException(new Exception("Content ID is null or empty when calling loadPage()"));

                onPageLoadFailed(ce);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void loadCompleted() {
        super.loadCompleted();

        mPageProcessFuture = null;
    }


    public void getPage(String pageId, final IContentManager.IContentListener<PageGroup> pageGroupListener) {
        try {
            // usable() comes from the superclass. When it is false, no lookup is made and the
            // error card path is taken.
            if (usable()) {
                ContentOptions options = new ContentOptions();
                options.pageId = pageId;
                options.pageType = getPageTypeDef();

                IContentManager.IContentListener<BaseReaderPage> dbListener = new IContentManager.IContentListener<BaseReaderPage>() {
                    @Override
                    public void failed(ContentException exception) {
                        try {
                            if (pageGroupListener != null)
                                pageGroupListener.failed(exception);

                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void deliverContent(BaseReaderPage content) {

                        try{

                            if (content != null) {

                                PageGroup pageGroup;
                                // Wraps the single fetched page in a PageGroup. The second
                                // argument is true for any page number other than 1, e.g. false
                                // for page 1 and true for page 5.
                                pageGroup = new PageGroup(content, content.getPageNum() != 1);
                                if (pageGroupListener != null)
                                    pageGroupListener.deliverContent(pageGroup);
                            } else {
                                // A null page from the database is reported to the listener as
                                // INVALID_ARTICLES.
                                if (pageGroupListener != null)
                                    pageGroupListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                            }
                        }catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                };

                // The database lookup is keyed by this fragment's unique id together with the page
                // id and page type in options.
                ReaderManagerInstance.getInstance().getContentManager().getPageFromDb(getUniqueId(), options, dbListener);
            }
            else {
                ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                ce.setInternalException(new Exception("Called getPage() when not usable()"));

                onPageLoadFailed(ce);
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    //region PageGroup Content
    public void loadPageContent(PageGroup pageGroup, final IContentManager.IContentListener<PageGroup> pageContentListener) {
        try {
            // A null group fails immediately with INVALID_PAGES and never reaches the content
            // manager.
            if (pageGroup != null) {
                    // Check and load content separately
                    getPageContent(pageGroup, new IContentManager.IContentListener<PageGroup>() {
                        @Override
                        public void failed(ContentException exception) {
                            try {
                                // A failed load is retried once the URLs carry an "lm" marker:
                                // each side's URL has its last-modified date segment removed, and
                                // the same group is loaded again if any URL changed. Groups whose
                                // URLs lack "lm" go straight to the failure path.
                                if (mContent.getLeft() != null && mContent.getLeft().getUrl().contains("lm") || mContent.getRight() != null && mContent.getRight().getUrl().contains("lm")) {
                                    boolean urlChanged = false;
                                    if (mContent.getLeft() != null) {
                                        // The page's last-modified timestamp is turned into the
                                        // date string that stripLastModified is asked to remove
                                        // from the URL.
                                        String lm = PSUtils.convertTimeStampToDate(mContent.getLeft().getLastModified());
                                        String newUrl = PSUtils.stripLastModified(mContent.getLeft().getUrl(), lm);
                                        // The flag is ORed across both sides, so a change to
                                        // either URL alone is enough to trigger the retry.
                                        urlChanged |= !TextUtils.equals(newUrl, mContent.getLeft().getUrl());
                                        mContent.getLeft().setUrl(newUrl);
                                    }

                                    if (mContent.getRight() != null) {
                                        String lm = PSUtils.convertTimeStampToDate(mContent.getRight().getLastModified());
                                        String newUrl = PSUtils.stripLastModified(mContent.getRight().getUrl(), lm);
                                        urlChanged |= !TextUtils.equals(newUrl, mContent.getRight().getUrl());
                                        mContent.getRight().setUrl(newUrl);
                                    }

                                    // Attempt to load again
                                    if (urlChanged)
                                        loadPageContent(mContent, pageContentListener);
                                    else
                                        onPageLoadFailed(exception);
                                } else {
                                    onPageLoadFailed(exception);
                                } } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void deliverContent(PageGroup content) {

                            try{
                                // On success the group is handed on unchanged to the caller's
                                // listener.
                                if (pageContentListener != null)
                                    pageContentListener.deliverContent(content);
                            }catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }
                    });
            } else {
                ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                ce.setInternalException(new Exception("pageGroup is not a pagegroup"));
                onPageLoadFailed(ce);
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Resolves one page's content. A page that already holds content is delivered at once, on the
     * calling thread. Otherwise the content manager fetches it, the result is merged into
     * mContent, and the page is delivered after that.
     */
    public void getPageContent(BaseReaderPage page, final IContentManager.IContentListener<BaseReaderPage> pageContentListener) {
        try {
                if (page != null) {
                    SimpleContent simpleContent = page.getPageContent();

                    IContentManager.IContentListener<SimpleContent<?>> dbListener = new IContentManager.IContentListener<SimpleContent<?>>() {
                        @Override
                        public void failed(ContentException exception) {
                            try {
                                if (pageContentListener != null)
                                    pageContentListener.failed(exception);
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void deliverContent(SimpleContent<?> content) {
                            try {
                                if (content!=null && mContent!=null) {
                                    // addContent reports whether the group changed. Only then is
                                    // the page written back through insertPage, with no listener
                                    // waiting on the result.
                                    boolean hasChanged=mContent.addContent(content);
                                    if (hasChanged)
                                        ReaderManagerInstance.getInstance().getContentManager().insertPage(page, null);
                                    if (pageContentListener != null)
                                        pageContentListener.deliverContent(page);
                                }
                                else {
                                    // A null result, or a null mContent, bypasses the listener and
                                    // goes straight to onPageLoadFailed with UNKNOWN.
                                    onPageLoadFailed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }
                    };

                    // Only pages without content cost a content-manager request.
                    if (simpleContent == null) {
                        ReaderManagerInstance.getInstance().getContentManager().getPageContent(page, getPageTypeDef(), dbListener);
                    } else if (pageContentListener != null) {
                        pageContentListener.deliverContent(page);
                    }
                } else {
                    ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    ce.setInternalException(new Exception("getPageContent: page content is null"));
                    onPageLoadFailed(ce);
                }

        } catch (Exception e) {
            // Only Exception is caught here. This call resolves to the Throwable overload, which
            // wraps the exception as an EXCEPTION-reason ContentException.
            onPageLoadFailed(e);
        }
    }

    /**
     * Requests each present side separately. pageContentListener must be non-null, because these
     * callbacks call it without checks. A group with neither side never calls the listener. A null
     * group throws and ends in onPageLoadFailed.
     */
    public void getPageContent(PageGroup pageGroup, final IContentManager.IContentListener<PageGroup> pageContentListener) {
        try {
            if (pageGroup.hasLeft())
                getPageContent(pageGroup.getLeft(), new IContentManager.IContentListener<BaseReaderPage>() {
                    @Override
                    public void failed(ContentException exception) {
                        pageContentListener.failed(exception);
                    }

                    @Override
                    public void deliverContent(BaseReaderPage content) {
                        // Each side's callback checks the whole group on its own, so the listener
                        // fires on whichever delivery finds hasContent() true. If it is already
                        // true for both deliveries, the listener is called twice.
                        if (pageGroup.hasContent()) {
                            pageContentListener.deliverContent(pageGroup);
                        }
                    }
                });
            if (pageGroup.hasRight())
                getPageContent(pageGroup.getRight(), new IContentManager.IContentListener<BaseReaderPage>() {
                    @Override
                    public void failed(ContentException exception) {
                        // Either side failing reports failure, so a two-sided group can produce
                        // two failed calls.
                        pageContentListener.failed(exception);
                    }

                    @Override
                    public void deliverContent(BaseReaderPage content) {
                        if (pageGroup.hasContent()) {
                            pageContentListener.deliverContent(pageGroup);
                        }
                    }
                });
        } catch (Throwable e) {
            onPageLoadFailed(e);
        }
    }
    //endregion

    protected void onErrorCardDismissed(View view) {
        try {
            // Dismissing only hides the card. It starts no reload.
            if (usable())
                hideErrorCard();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void onErrorCardRefreshed(View view) {
        try {
            // Refresh starts a full reload but leaves the card visible. Hiding it is left to later
            // code.
            loadContent();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Empty hook for taps on the error container. Subclasses may override it.
     */
    protected void onErrorCardTapped(View view) {
    }

    protected void hideErrorCard() {
        try {
            if (usable() && mUIHandler!=null) {
                // usable() is checked again inside the posted block because the fragment can
                // change state between posting and running.
                mUIHandler.post(() -> {
                    try {
                      if (usable() && mErrorContainer != null && mErrorContainer.getVisibility() != View.GONE) {
                        mErrorContainer.setVisibility(View.GONE);
                      }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                });
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
 }

    /**
     * Posts a UI update that shows the error card once and fills in its title and description from
     * the exception. When the card is already visible, its text stays as it is.
     */
    protected void showErrorCard(final ContentException exception) {
        try {
            if (usable() && mUIHandler!=null) {
                mUIHandler.post(() -> {
                    try {
                        if (usable() && mErrorContainer != null && mErrorContainer.getVisibility() != View.VISIBLE) {
                            mErrorContainer.setVisibility(View.VISIBLE);

                            // A null exception still reveals the container but leaves its previous
                            // text.
                            if (exception != null) {
                                String title = "";
                                String description = "";
                                HashMap params = exception.getParams();


                                // With params, the title comes from "arg_error". A VolleyError
                                // with a response gives an HTTP status title, e.g. "<error> -
                                // HTTP404". Without a response it gives the translated reason, and
                                // its message and cause fill the description. A BaseError gives
                                // only the translated reason. Any other type leaves the title
                                // empty.
                                if (params != null) {

                                    // Build Title Message from Volley Error
                                    if (params.containsKey("arg_error")){
                                            Object error=params.get("arg_error");
                                            if (error instanceof VolleyError) {
                                                VolleyError volleyError = (VolleyError) error;

                                                NetworkResponse networkResponse = volleyError.networkResponse;

                                                String errorMessage = (networkResponse != null) ? translateNetworkError(networkResponse) : translateException(exception.getError());

                                                if (!TextUtils.isEmpty(errorMessage)) {
                                                    title += errorMessage;
                                                }

                                                if (!TextUtils.isEmpty(volleyError.getMessage())) {
                                                    description += volleyError.getMessage() + "\r\n";
                                                }
                                                if (volleyError.getCause() != null) {
                                                    description += volleyError.getCause().toString() + "\r\n";
                                                }
                                            } else if (error instanceof BaseError) {
                                                    String errorMessage = translateException(exception.getError());

                                                    if (!TextUtils.isEmpty(errorMessage))
                                                        title += errorMessage;
                                            }
                                    }
                                    else {
                                        String errorMessage = translateException(exception.getError());

                                        if (!TextUtils.isEmpty(errorMessage))
                                            title += errorMessage;
                                    }

                                    // The URL replaces any description built so far
                                    if (params.containsKey("arg_url")) {
                                        String url = params.get("arg_url").toString();
                                        description = url + "\r\n";
                                    }
                                } else {
                                    // Without params, the title is the translated reason and the
                                    // description is the current page's URL, when there is one.
                                    String error = translateException(exception.getError());

                                    if (!TextUtils.isEmpty(error)) {
                                        title += error;
                                    }
                                    if (mContent!=null && mContent.getPage()!=null)
                                        description=mContent.getPage().getUrl();
                                }

                                // Any path that produced no title falls back to the generic error
                                // string.
                                if (TextUtils.isEmpty(title)) {
                                    title = getString(com.pdftron.pdf.tools.R.string.error);
                                }

                                mErrorCardVH.getCardTitleView().setText(title);
                                // The title is always set, but the technical description is shown
                                // only in debug builds.
                                if (Consts.isDebug) {
                                    mErrorCardVH.getCardDescriptionView().setText(description);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                });
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Builds the generic error string followed by " - HTTP" and the status code with no space,
     * e.g. "<error> - HTTP503". A null response or a failure returns "".
     */
    protected String translateNetworkError(NetworkResponse networkResponse) {
        if (networkResponse!=null) {
            try {

                String suffix = getString(com.pdftron.pdf.tools.R.string.error) + " - HTTP" + networkResponse.statusCode;

                return suffix;

            } catch (Throwable e) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
        return "";
    }

    /**
     * Only CONNECTION_ERROR while the device is offline maps to a message: the translation's
     * noInternet text when it is non-empty, else the bundled string. An online connection error
     * and every other reason fall back to the reason's enum name, and a null error gives "".
     */
    protected String translateException(BaseError error) {
        try {
            PSLanguageTranslations pslt = PSLanguageTranslations.getInstance();
            if (ContentException.Reason.CONNECTION_ERROR.equals(error)) {
                if (!NetworkUtils.isConnected(getActivity())) {
                    if (pslt!=null && !TextUtils.isEmpty(pslt.noInternet))
                        return pslt.noInternet;
                    else
                        return getString(com.sollario.downloads.R.string.No_Internet_Connection);
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return (error != null ) ? error.name() : "";
    }

    protected void showProgressBar() {
        try {
            // Every call posts another copy of the same runnable. hideProgressBar's
            // removeCallbacks drops all pending copies at once.
            if (mUIHandler!=null)
                mUIHandler.postDelayed(mProgressVisibleRunner, 1500);
        } catch (Throwable e) {
            // Failures here pass false, so they are reported and sent to the callback without
            // showing the error card.
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    protected void hideProgressBar() {
        try {
            if (usable() && mUIHandler!=null) {
                // Cancels the pending delayed show first, so a spinner that has not appeared yet
                // never appears. The hide itself is posted so it runs on the UI handler's thread.
                mUIHandler.removeCallbacks(mProgressVisibleRunner);
                mUIHandler.post(() -> {
                    try {
                        if (mProgressBar != null)
                            mProgressBar.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                });
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }


    /**
     * Success path: the callback is notified, then the spinner is hidden, then loadCompleted
     * clears mPageProcessFuture. A later onDestroy will then not cancel a finished task.
     */
    public void onPageContentLoaded(IContent pageGroup) {
        try {
            if (mPageCallback!=null)
                mPageCallback.onPageLoaded(pageGroup);

            hideProgressBar();
            loadCompleted();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void printPage() {
        try {
            if (mContent != null) {
                if (mContent.getPage() != null) {
                    // Printing is attempted only when the device reports FEATURE_PRINTING.
                    // Otherwise a short toast is shown and nothing else happens.
                    if (getActivity().getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PRINTING)) {
                        // The page's content is passed as it is and may still be null if it was
                        // never loaded.
                        printPage(mContent.getPage().getPageContent());
                    } else {
                        Toast.makeText(getActivity(), R.string.error_print_featureNotAvailable, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    ce.setInternalException(new Exception("Page is null when trying to print"));

                    onPageLoadFailed(ce);
                }
            } else {
                ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                ce.setInternalException(new Exception("Content is null when trying to print"));

                onPageLoadFailed(ce);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Missing content or a missing page is treated as a load failure, so the error card appears.
     */
    public void sharePage() {
        try {
            if (mContent != null) {
                if (mContent.getPage() != null) {
                    sharePage(mContent);
                } else {
                    ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    ce.setInternalException(new Exception("Page is null when trying to share"));

                    onPageLoadFailed(ce);
                }
            } else {
                ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                ce.setInternalException(new Exception("Content is null when trying to share"));

                onPageLoadFailed(ce);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void updateOrientation() {
        try {
            // Reads the current orientation from the resources. A failure is reported without the
            // error card.
            int orientation = getResources().getConfiguration().orientation;
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Default failure entry: shows the error card as well as reporting the failure.
     */
    public void onPageLoadFailed(ContentException exception) {
        try {
            onPageLoadFailed(exception,true);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onPageLoadFailed(ContentException exception, boolean loadFailed) {

        try {
            // The UNKNOWN substitute is used only for the error card. reportError and
            // mPageCallback still receive the original exception, which may be null.
            ContentException ce = (exception != null) ? exception : new ContentException(ContentException.Reason.UNKNOWN, TAG);
            if (loadFailed)
                showErrorCard(ce);

            reportError(exception);

            if (mPageCallback != null)
                mPageCallback.onPageLoadFailed(exception);
        }catch (Throwable e) {
            // If anything above throws, the callback is still notified from here.
            if (mPageCallback != null)
                mPageCallback.onPageLoadFailed(exception);
        }
    }

    /**
     * Only prints the stack trace. Subclasses can override it for other handling.
     */
    protected void reportError(ContentException exception) {
        if (exception!=null)
            exception.printStackTrace();
    }

    /**
     * Wraps a raw Throwable as an EXCEPTION-reason ContentException, reports it globally, and then
     * takes the error-card path.
     */
    public void onPageLoadFailed(Throwable e) {
        try {
            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
            onPageLoadFailed(ce);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    public void onPageLoadFailed() {
        try {
            // Passing null resolves to the ContentException overload. The card shows UNKNOWN while
            // mPageCallback receives null.
            onPageLoadFailed(null);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public boolean update(PageGroup pageGroup) {
        // A reload follows only when the superclass reports that the group actually changed.
        boolean updated=super.update(pageGroup);
        if (updated) {
            try {
                updateOrientation();
                loadContent();
            } catch (Throwable e) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
        return updated;
    }

    public void setLastModified(long lastModified) {
        this.mLastModified=lastModified;
    }

    public long getLastModified(){
        return mLastModified;
    }

    public String getFullPath(String bookPath,String filename){
        Uri uri;
        uri=Uri.parse(bookPath);
        uri=Uri.withAppendedPath(uri, filename);
        return uri.getPath();
    }

    @Override
    public void onDestroy() {
        try {
            // Interrupts a load that is still running, so its callbacks do not touch views that
            // are being torn down.
            if (mPageProcessFuture!=null)
                mPageProcessFuture.cancel(true);

            mHandler.removeCallbacks(mPageRunnable);
            // Removing the delayed spinner runnable keeps it from firing after destruction. If
            // either handler is null, the exception is reported and super.onDestroy still runs.
            mUIHandler.removeCallbacks(mProgressVisibleRunner);

            mProgressBar=null;

        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }
}
