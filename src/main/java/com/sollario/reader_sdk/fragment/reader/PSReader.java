/*
 * Displays a page collection in a swipeable ReaderPager, grouping pages into single or dual-page
 * spreads and keeping the current page, spread mode, fit-to-width and orientation in step with
 * each other. setPageCollection resets state and marks a collection change. loadReader then either
 * fetches the collection (loadCollection, obtainCollection, onCollectionObtained,
 * onContentsObtained) or rebuilds the page groups directly. Either path ends in loadPages, which
 * posts loadContent to the UI thread to attach the adapter and jump to a pending page. That
 * pending page number is kept both in mPostLoadPageJumpNum and in internal preferences keyed by
 * edition guid, and reading it consumes it. Actions from the action manager arrive through
 * handleAction, and page changes and loads are sent back out as actions; almost every method
 * catches Throwable and reports a ContentException instead of throwing.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.activity.gallery.ImageGalleryActivity;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.adapter.popups.PSPopupsAdapter;
import com.sollario.reader_sdk.adapter.reader.PSPagesAdapter;
import com.sollario.reader_sdk.adapter.reader.PagesAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.ReaderActionListener;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.PSDataHolder;
import com.sollario.reader_sdk.component.listener.PageCallback;
import com.sollario.reader_sdk.component.listener.PageSelectedListener;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.component.parser.content.ImageGalleryParser;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.reader.ReaderPager;
import com.sollario.reader_sdk.component.security.ISecurityCheckListener;
import com.sollario.reader_sdk.component.security.ISecurityManager;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.ColourUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Base reader fragment for one kind of page collection. Subclasses must supply getPopups and
 * openPopupsList, and may override createPagesAdapter, checkForceDPS, savePSConfig, pageZeroLoaded
 * and addExtraContentOptions to change adapter choice, config saving or request options.
 */
public abstract class PSReader<T extends PageCollection> extends BaseFragment implements IReader<T>, ReaderActionListener {

    private static final String TAG = "PS_" + PSReader.class.getSimpleName();

    /**
     * Public static and not final, so any caller can change them for every reader at once.
     * getPageNumberString places PAGE_NUM_DPS between the left and right page numbers of a dual
     * spread, for example "4 & 5".
     */
    public static String PAGE_NUM_SEPARATOR = " / ", PAGE_NUM_DPS = " & ";

    /**
     * The collection being shown. mPreviousCollection receives the outgoing collection in
     * resetContents and onCollectionObtained, and shouldResetAdapter compares the two ids to
     * decide whether the pager needs its adapter attached again.
     */
    protected T mPageCollection;
    protected T mPreviousCollection;

    protected ViewPager.OnPageChangeListener mOnPageChangeListener;
    protected ReaderPager mViewPager;
    protected PagesAdapter mPagesAdapter;

    /**
     * Set once, the first time onPageLoaded runs, so mLoadListener.loaded() fires only for the
     * first page loaded by this fragment instance; nothing in this class sets it back to false.
     */
    private boolean mContentLoaded;
    /**
     * mPostLoadPageJumpNum of -1 means no jump is pending. The orientation fields start UNDEFINED
     * so the first updateOrientation call always reports a change, and onDestroy returns them to
     * UNDEFINED.
     */
    protected int mBgColor = Color.TRANSPARENT, mPostLoadPageJumpNum = -1, mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED, mPreviousOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Volatile because it is cleared by mResetActionInProgressRunnable and by lifecycle callbacks,
     * which may not run on the thread that set it.
     */
    protected volatile boolean mActionInProgress = false;
    /**
     * The two force flags are kept mutually exclusive by their setters. isDualPageSpread holds the
     * value computed from orientation in updateDoublePaged, and the public isDualPageSpread()
     * combines all three.
     */
    protected boolean forceDualPageSpread, forceSinglePageSpread, isDualPageSpread;
    /**
     * wasFitToWidth keeps the fit-to-width value that was in force before the latest setFitToWidth
     * call or broadsheet override, so setFitToWidth can tell whether the mode changed.
     */
    protected boolean isFitToWidth, wasFitToWidth;
    /**
     * Loading flags read by loadReader and loadContent. mChangingCollection is set by
     * setPageCollection and cleared by onCollectionObserved. mPageGroupsNeedUpdate is set when
     * spread or fit-to-width changes and cleared by loadPages. mBlockReaderLoad makes the next
     * doOnPostResume skip one load. mInsertPageZero decides whether mPageZero occupies the left
     * slot of the first group.
     */
    protected boolean mChangingCollection, mChangingOrientation, mChangingFitToWidth, mBlockReaderLoad, mPageGroupsNeedUpdate, mInsertPageZero;

    protected ReaderLoadListener mLoadListener;
    protected ContentOptions mContentOptions;

    /**
     * mPageType "popup" selects the popup adapter in createPagesAdapter and stops
     * updateDoublePaged from changing the spread mode. mCurrentPageId is matched against live page
     * updates in observePages.
     */
    protected String mPageType, mCurrentPageId;
    /**
     * The spreads the pager shows, one PageGroup per adapter position. The field is null until
     * loadPages first assigns it and again after resetContents.
     */
    protected PageGroups mPageGroups;
    protected BaseReaderPage mCurrentPage;

    /**
     * Adapter positions of the current and last handled group. resetContents sets both to -1,
     * which loadContent treats as "no current page yet".
     */
    protected int mCurrentPageIndex, mPreviousPageIndex;
    /**
     * Optional extra page fetched in loadSettings; loadPages places it in the left slot of group 0
     * only while mInsertPageZero is true.
     */
    protected PageZero mPageZero;
    /**
     * Defaults to the parent fragment manager in onAttach unless setPopupFragmentManager supplied
     * one first.
     */
    protected FragmentManager mPopupFragmentManager;

    /**
     * LiveData for each observed page. Null means pages are not being observed. An empty list, as
     * created by setPageCollection and setupComponents, makes loadReader fetch the collection.
     */
    protected List<LiveData<? extends BaseReaderPage>> mObservedPages;

    /**
     * Group at mCurrentPageIndex. Bookmark, share and print flows read it to decide whether to ask
     * the user for the left or right page.
     */
    protected PageGroup mCurrentPageGroup;
    /**
     * Created in setupComponents and handed to each adapter in loadAdapter, so page fragments
     * report load results back to this reader.
     */
    protected PageCallback mPageCallback;

    /**
     * Reads the current resource configuration; the overloads below reduce any configuration to a
     * comparison with ORIENTATION_LANDSCAPE, so UNDEFINED and SQUARE count as portrait.
     */
    public boolean isLandscape() {
        final Configuration config = getResources().getConfiguration();
        return isLandscape(config);
    }

    public boolean isLandscape(Configuration config) {
        return isLandscape(config.orientation);
    }

    public boolean isLandscape(int orientation) {
        return (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public int getLayout() {
        return R.layout.ps_reader_fragment;
    }

    /**
     * Registers the hosting activity and this reader with the shared ReaderManagerInstance so
     * other SDK components can reach them. It also records the starting orientation. Runs from
     * onCreate, before any content is loaded.
     */
    private void init() {
        try {
            ReaderManagerInstance.getInstance().setParent(getActivity());
            ReaderManagerInstance.getInstance().setReader(this);

            final Configuration config = getResources().getConfiguration();
            mCurrentOrientation = config.orientation;
            mChangingOrientation = false;
            mChangingFitToWidth = false;
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Adds the edition guid, name and publication id to an outgoing action; without a collection
     * the action is left unchanged.
     */
    public void addDefaultParams(Action action) {
        try {
            if (mPageCollection != null) {
                action.addParam(Action.ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
                action.addParam(Action.ActionParam.EDITION_NAME, mPageCollection.getName());
                action.addParam(Action.ActionParam.PUBLICATION_GUID, mPageCollection.getPublicationId());
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * This method can be overridden to enhance Actions with additional
     * anaylytics attribution
     *
     * @param action
     */
    @Override
    public void addParams(Action action) {
        // Called for actions passing through the action manager, to attach the current edition and
        // page. A missing params map is replaced by a new one and set back on the action, so these
        // puts always land on the action.
        if (action != null) {
            try {
                HashMap<Action.ActionParam, Object> params = action.getParams();
                if (params == null) {
                    params = new HashMap<>();
                }
                // The switch below compares ordinals, so which actions get these params depends on
                // the declaration order of Action.ActionName; inserting or reordering enum
                // constants shifts the matched actions.
                Action.ActionName name = action.getName();
                // matched by enum ordinal: these actions get the edition and current page params
                switch (name.ordinal()) {
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 32:
                    case 33:
                    case 38:
                    case 39:
                        // Needs both a collection and a current page; if either is null the
                        // exception is caught and reported, and the action goes out without these
                        // entries.
                        params.put(Action.ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
                        params.put(Action.ActionParam.PAGE_GUID, getCurrentPage().getPageId());
                        params.put(Action.ActionParam.PAGE_NUM, getCurrentPage().getPageNum());
                        break;
                    default:
                        break;
                }
                action.setParams(params);
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Names the section that holds a page and adds it as SECTION_NAME. Only a ReaderEdition with a
     * non-null section list is handled; other collections return the action unchanged.
     */
    protected Action addSectionName(Action action, BaseReaderPage page) {
        try {
            if (mPageCollection instanceof ReaderEdition) {
                List<ReaderSection> sections = ((ReaderEdition) mPageCollection).getSections();
                if (sections != null) {
                    String sectionName = "";
                    int size = sections.size();
                    // Walks from the last section backwards and stops at the first one starting at
                    // or before the page, which assumes sections are in ascending startPage order.
                    // With sections starting at 1, 5 and 9, page 7 skips the section at 9 and
                    // matches the one at 5. A page before every start leaves the name empty.
                    for (int i = size - 1; i >= 0; --i) {
                        ReaderSection section = sections.get(i);
                        if (page.getPageNum() >= section.startPage) {
                            sectionName = section.name;
                            break;
                        }
                    }
                    action.addParam(Action.ActionParam.SECTION_NAME, sectionName);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return action;
    }

    /**
     * Sets the window's FLAG_SECURE when screenshots are disabled. It returns early when the flag
     * already matches the request, so repeated calls cost only a flags check.
     */
    public void applyFlagSecure(boolean screenshotsDisabled) {
        try {
            Window window = getActivity().getWindow();
            WindowManager wm = getActivity().getWindowManager();
            int currentFlags = window.getAttributes().flags;

            if (screenshotsDisabled && (currentFlags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                return;
            } else if (!screenshotsDisabled && (currentFlags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                return;
            }

            // Becomes true only when the flag was just added, which is what triggers the window
            // re-attach below.
            boolean removeFlagOnly = false;
            if (screenshotsDisabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                removeFlagOnly = true;
            }

            // For a window already on screen, the decor view is removed and added back with the
            // window's current attributes, which now include FLAG_SECURE.
            if (removeFlagOnly && ViewCompat.isAttachedToWindow(window.getDecorView())) {
                wm.removeViewImmediate(window.getDecorView());
                wm.addView(window.getDecorView(), window.getAttributes());
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Handles add or remove bookmark and download or delete page actions. It picks the dialog
     * message, preferring a non-empty translation over the string resource, and sets isBookmark
     * true only for the two bookmark actions. The edition is then fetched again by guid and handed
     * to promptForDoublePage.
     */
    protected void bookmarkSavePageAction(final Action action) {
        try {
            final PSLanguageTranslations trans = PSLanguageTranslations.getInstance();
            final Action.ActionName type = action.getName();
            final boolean isBookmark;
            String message;

            if (type.equals(Action.ActionName.ADD_BOOKMARK)) {
                message = getString(R.string.reader_dialog_selectPage_message_bookmark);
                if (trans != null && PSUtils.isValidString(trans.dpsDescriptionBookmark)) {
                    message = trans.dpsDescriptionBookmark;
                }
                isBookmark = true;
            } else if (type.equals(Action.ActionName.REMOVE_BOOKMARK)) {
                message = getString(R.string.reader_dialog_selectPage_message_bookmark_remove);
                if (trans != null && PSUtils.isValidString(trans.dpsDescriptionRemoveBookmark)) {
                    message = trans.dpsDescriptionRemoveBookmark;
                }
                isBookmark = true;
            } else {
                isBookmark = false;
                if (type.equals(Action.ActionName.DOWNLOAD_PAGE)) {
                    message = getString(R.string.reader_dialog_selectPage_message_page_downloaded);
                } else {
                    message = getString(R.string.reader_dialog_selectPage_message_page_deleted);
                }
            }

            final String finalMsg = message;

            // The collection passed on to promptForDoublePage is the one delivered by the content
            // manager, not mPageCollection; a failed fetch is only reported, and no dialog or
            // toggle follows.
            ReaderManagerInstance.getInstance().getContentManager().getEdition(mPageCollection.getEditionGuid(), (String) null, (IContentManager.IContentListener) new IContentManager.IContentListener<T>() {
                @Override
                public void failed(ContentException e) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }

                @Override
                public void deliverContent(T pageCollection) {
                    try {
                        promptForDoublePage(pageCollection, isBookmark, finalMsg, action);
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }
            });
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Detaches every page observer from the view lifecycle owner and drops the list. Setting it to
     * null rather than empty keeps loadReader from treating it as a request to fetch the
     * collection.
     */
    protected void clearObservedPages() {
        if (mObservedPages != null) {
            try {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                for (LiveData<? extends BaseReaderPage> page : mObservedPages) {
                    page.removeObservers(lifecycleOwner);
                }
            } catch (Throwable e) { }
            mObservedPages = null;
        }
    }

    /**
     * Clears both copies of the pending jump: the field and the preference stored under the
     * edition's key.
     */
    public void clearPostLoadPageJumpNum() {
        try {
            mPostLoadPageJumpNum = -1;
            ReaderPreferences.removeInternalPref(getPostLoadPageJumpNumKey());
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Builds the PAGE_CHANGED action for a group index and its main page. The action carries the
     * label, number, guid, index, bookmark and download flags and their item states, first and
     * last page flags, the section name and the edition params. On any failure it returns null,
     * which callers check before notifying.
     */
    protected Action createPageChangeAction(int pageIndex, BaseReaderPage page) {
        Action pageChangeAction = null;
        try {
            String pageNumLabel = getPageNumberLabel(pageIndex);
            pageChangeAction = new Action(Action.ActionName.PAGE_CHANGED, TAG);
            pageChangeAction.addParam(Action.ActionParam.PAGE_NUM_LABEL, pageNumLabel);
            pageChangeAction.addParam(Action.ActionParam.PAGE_NUM, page.getPageNum());
            pageChangeAction.addParam(Action.ActionParam.PAGE_GUID, page.getPageId());
            pageChangeAction.addParam(Action.ActionParam.PAGE_INDEX, pageIndex);
            boolean isBookmarked = page.isBookmarked();
            pageChangeAction.addParam(Action.ActionParam.IS_BOOKMARKED, isBookmarked);
            // Item states are ACTIVE when the flag is true and DEFAULT otherwise, so a bookmarked
            // page shows the bookmark control as active.
            PSConfigItemState.ITEM_STATE isBookmarkedState = PSConfigItemState.ITEM_STATE.DEFAULT;
            if (isBookmarked) {
                isBookmarkedState = PSConfigItemState.ITEM_STATE.ACTIVE;
            }
            boolean isDownloaded = page.isDownloaded();
            pageChangeAction.addParam(Action.ActionParam.IS_DOWNLOADED, isDownloaded);
            PSConfigItemState.ITEM_STATE isDownloadedState = PSConfigItemState.ITEM_STATE.DEFAULT;
            if (isDownloaded) {
                isDownloadedState = PSConfigItemState.ITEM_STATE.ACTIVE;
            }
            // First and last page flags always go out as booleans, but their INACTIVE or DEFAULT
            // states are only added further down, when reader settings exist and showPrevNextBtns
            // is false.
            boolean isFirstPage = mPageGroups.isFirstPage(page);
            PSConfigItemState.ITEM_STATE isFirstPageState = PSConfigItemState.ITEM_STATE.DEFAULT;
            if (isFirstPage) {
                isFirstPageState = PSConfigItemState.ITEM_STATE.INACTIVE;
                pageChangeAction.addParam(Action.ActionParam.IS_FIRSTPAGE, true);
            } else {
                pageChangeAction.addParam(Action.ActionParam.IS_FIRSTPAGE, false);
            }
            boolean isLastPage = mPageGroups.isLastPage(page);
            PSConfigItemState.ITEM_STATE isLastPageState = PSConfigItemState.ITEM_STATE.DEFAULT;
            if (isLastPage) {
                isLastPageState = PSConfigItemState.ITEM_STATE.INACTIVE;
                pageChangeAction.addParam(Action.ActionParam.IS_LASTPAGE, true);
            } else {
                pageChangeAction.addParam(Action.ActionParam.IS_LASTPAGE, false);
            }
            pageChangeAction.addParam(Action.ActionParam.IS_BOOKMARKED_STATE, isBookmarkedState);
            pageChangeAction.addParam(Action.ActionParam.IS_DOWNLOADED_STATE, isDownloadedState);
            if (ReaderManagerInstance.getInstance().getConfigManager().getReaderSettings() != null && !ReaderManagerInstance.getInstance().getConfigManager().getReaderSettings().showPrevNextBtns) {
                pageChangeAction.addParam(Action.ActionParam.IS_FIRSTPAGE_STATE, isFirstPageState);
                pageChangeAction.addParam(Action.ActionParam.IS_LASTPAGE_STATE, isLastPageState);
            }
            // Section name and edition params are added last, so they overwrite any same-named
            // params set above.
            pageChangeAction = addSectionName(pageChangeAction, page);
            addDefaultParams(pageChangeAction);
        } catch (Throwable e) {
            // A null return is the failure signal here; onPageChanged and loadContent skip
            // notifying when they receive it.
            pageChangeAction = null;
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return pageChangeAction;
    }

    /**
     * Override point for the page adapter. It is called lazily by loadAdapter. A popup collection
     * (page type "popup") gets popup pages, an edition PDF pages.
     */
    protected PagesAdapter createPagesAdapter() {
        if ("popup".equals(mPageType)) {
            return new PSPopupsAdapter(getChildFragmentManager(), null);
        }
        return new PSPagesAdapter(getChildFragmentManager());
    }

    /**
     * On every post-resume the reader listens for actions again, cancels a pending reset of the
     * action lock and clears the lock. The reader load is skipped once when mBlockReaderLoad is
     * set; onPause sets it, so the first resume after a pause does not reload.
     */
    @Override
    protected void doOnPostResume(boolean hidden) {
        super.doOnPostResume(hidden);
        try {
            ReaderManagerInstance.getInstance().getActionManager().enableObserver(this);
            // mHandler and mResetActionInProgressRunnable must be removed together with clearing
            // the flag; otherwise a stale runnable could still notify BLOCK_FURTHER_ACTIONS later.
            mHandler.removeCallbacks(mResetActionInProgressRunnable);
            mActionInProgress = false;
            // The block is single use: skipping a load also clears it, so the next resume or
            // configuration change loads normally.
            if (!mBlockReaderLoad) {
                loadReader();
            } else {
                mBlockReaderLoad = false;
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Moves the pager to the pending page and returns the group index used, or -1 when nothing was
     * done. It only acts when content and an adapter exist and either a jump is pending or this is
     * the first load.
     */
    @Override
    public int doPostLoadPageJump() {
        try {
            if (hasContent()) {
                final int firstPageIndex = mPageGroups.getFirstPageIndex();
                final int lastPageIndex = mPageGroups.getLastPageIndex();
                // Reading the pending number also clears it from the field and from preferences,
                // so a later call sees -1 unless a new jump is stored.
                int postLoadPageJumpNum = getPostLoadPageJumpNum();

                // Without an attached adapter the pending number, already cleared above, is not
                // restored.
                if (mViewPager == null || mViewPager.getAdapter() == null || mPagesAdapter == null) {
                    return -1;
                }

                // On first load the jump runs even when nothing is pending. In that case
                // findContentByPnum(-1) returns the current page if there is one, or the lookup
                // falls through to the first page index.
                if (postLoadPageJumpNum > -1 || mIsFirstLoad) {
                    BaseReaderPage postLoadPage = null;
                    // Matching the current page skips both lookups. Otherwise a number strictly
                    // between 0 and the page count is looked up directly, and findContentByPnum is
                    // the fallback that searches every group.
                    if (mCurrentPage != null && postLoadPageJumpNum == mCurrentPage.getPageNum()) {
                        postLoadPage = mCurrentPage;
                    } else {
                        if (postLoadPageJumpNum > 0 && postLoadPageJumpNum < mPageGroups.getPageCount()) {
                            postLoadPage = mPageGroups.getPageByPnum(postLoadPageJumpNum);
                        }
                        if (postLoadPage == null) {
                            postLoadPage = findContentByPnum(postLoadPageJumpNum);
                        }
                    }
                    final int index;
                    // A page that cannot be found sends the reader to the first page index
                    // instead.
                    if (postLoadPage == null) {
                        index = firstPageIndex;
                    } else {
                        index = mPageGroups.getIndexForPage(postLoadPage);
                    }
                    final boolean isValidIndex;
                    // In reversed order the first page sits at the higher index, so the accepted
                    // range is lastPageIndex to firstPageIndex. For example, with first index 9
                    // and last index 0, index 4 is accepted and index 10 is not.
                    if (mPageGroups.isReversed()) {
                        isValidIndex = !(index > firstPageIndex || index < lastPageIndex);
                    } else {
                        isValidIndex = !(index < firstPageIndex || index > lastPageIndex);
                    }

                    // The pager is moved without animation, and only when needed. onPageChanged
                    // runs with track false, so a restored position sends no PAGE_CHANGED action.
                    if (isValidIndex) {
                        if (mViewPager.getCurrentItem() != index) {
                            mViewPager.setCurrentItem(index, false);
                        }
                        if (mCurrentPageIndex != index) {
                            onPageChanged(index, false);
                        }
                    } else {
                        // For an index outside the range, the first group becomes the current page
                        // in the reader's state while the pager keeps its position, and the
                        // out-of-range index is still returned.
                        onPageChanged(firstPageIndex, false);
                    }

                    // Clears the field again, since onPageChanged or a page lookup above may have
                    // stored a new value.
                    mPostLoadPageJumpNum = -1;
                    return index;
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
        return -1;
    }

    /**
     * Shares one page as an image plus link, unless the reader config disables native sharing. For
     * an edition the title reads like "Publication, Display name - Page 3"; other collections use
     * their own name in place of the publication.
     */
    public void doSharePage(BaseReaderPage page) {
        try {
            if (usable() && ReaderManagerInstance.getInstance() != null && !ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().disableNativeShare) {
                if (mPageCollection != null && page != null) {
                    final String pageNum = mPageCollection.getDisplayName();
                    final String name = mPageCollection.getName();
                    final String title;
                    if (mPageCollection instanceof ReaderEdition) {
                        title = ((ReaderEdition) mPageCollection).getPublicationName() + ", " + pageNum + " - Page " + page.getDisplayName();
                    } else {
                        title = name + ", " + pageNum + " - Page " + page.getDisplayName();
                    }
                    // The link points at the page's edition and page number. The image comes from
                    // the page JPEG endpoint built from the page's pid and last-modified value.
                    // The page id becomes the cache file name, or "image" when the page has no id.
                    final String shareUrl = ReaderManagerInstance.getInstance().getEndpointManager().getShareLink(page.getEditionGuid(), page.getPageNum()).toString();
                    share(ReaderManagerInstance.getInstance().getEndpointManager().getPageJpgEndpoint(page.getIosPid(), page.getLastModified()), title, "", shareUrl, page.getPageId() != null ? page.getPageId() : "image");
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void enablePageSwipe(boolean enabled) {
        try {
            if (mViewPager != null) {
                mViewPager.enablePageSwipe(enabled);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Linear search across all groups for a page id; an empty or null id returns null without
     * searching, and a failure is reported and also returns null.
     */
    protected BaseContent findContentByPageId(String pageId) {
        try {
            if (!TextUtils.isEmpty(pageId)) {
                for (final PageGroup pageGroup : mPageGroups) {
                    final BaseReaderPage page = pageGroup.getPageById(pageId);
                    if (page != null) {
                        return page;
                    }
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return null;
    }

    /**
     * Finds the first page with a given page number in group order, or null. A number of 0 or
     * below returns the current page when one exists, which doPostLoadPageJump relies on during
     * first load.
     */
    protected BaseReaderPage findContentByPnum(int pageNum) {
        try {
            if (pageNum <= 0 && mCurrentPage != null) {
                return mCurrentPage;
            }
            // Iterating a null mPageGroups throws here; the catch turns this into a reader load
            // failure, not a reported error.
            for (final PageGroup pageGroup : mPageGroups) {
                final BaseReaderPage page = pageGroup.getPageByPnum(pageNum);
                if (page != null) {
                    return page;
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
        return null;
    }

    public PSConfigGenericReader getConfig() {
        return ReaderManagerInstance.getInstance().getConfigManager().getReader();
    }

    public PSConfigFloatingMenu getConfigFloatingMenu() {
        return ReaderManagerInstance.getInstance().getConfigManager().getReaderFloatingMenu();
    }

    @Override
    public ContentOptions getContentOptions() {
        return mContentOptions;
    }

    @Override
    public BaseReaderPage getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public String getCurrentPageId() {
        return mCurrentPageId;
    }

    @Override
    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    @Override
    public int getCurrentPageNum() {
        // -1 means no page is current, for example after resetContents or before the first page
        // change.
        return mCurrentPage == null ? -1 : mCurrentPage.getPageNum();
    }

    /**
     * Uses fresh default ContentOptions, so no page number or id from mContentOptions goes into
     * the request.
     */
    protected LiveData<T> getLiveCollection(String uniqueId) {
        return getLiveCollection(uniqueId, new ContentOptions());
    }

    /**
     * The content manager's LiveData is cast through the raw type to LiveData<T>; the compiler
     * does not check this, so T must match what the content manager delivers.
     */
    protected LiveData<T> getLiveCollection(final String uniqueId, final ContentOptions options) {
        return (LiveData<T>) (LiveData) ReaderManagerInstance.getInstance()
                .getContentManager()
                .getDistinctLiveEdition(uniqueId, options);
    }

    /**
     * Wraps the live page for mPageCollection in a DistinctLiveData so observers only hear about
     * changes. mPageCollection is read inside load, so it is the collection current when load
     * runs, not when this method was called.
     */
    protected LiveData<ReaderPage> getLivePageObserver(final ContentOptions options) {
        return new DistinctLiveData<ReaderPage>() {
            @Override
            protected LiveData<ReaderPage> load() {
                return ReaderManagerInstance.getInstance()
                        .getContentManager()
                        .getLivePage(mPageCollection.getId(), options);
            }

            // When the old value is null this returns false, so the first delivered page always
            // counts as a change.
            @Override
            protected boolean equals(ReaderPage value, ReaderPage newValue) {
                return value != null ? value.equals(newValue) : false;
            }
        }.asLiveData();
    }

    @Override
    public T getPageCollection() {
        return mPageCollection;
    }

    @Override
    public int getPageCount() {
        try {
            if (hasContent()) {
                return mPageCollection.getPageCount();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return 0;
    }

    /**
     * Before loadPages has set mPageGroups, this falls back to the groups stored on the
     * collection; it returns null only when both are missing.
     */
    @Override
    public PageGroups getPageGroups() {
        PageGroups pageGroups = mPageGroups;
        if (pageGroups == null && mPageCollection != null) {
            pageGroups = mPageCollection.getPageGroups();
        }
        return pageGroups;
    }

    @Override
    public String getPageNumberLabel() {
        return getPageNumberLabel(mCurrentPageIndex);
    }

    /**
     * Fills the reader_format_pagenumberlabel template: {PAGENUM} gets the group's page string and
     * {TOTALNUM} gets the collection's page count. For a dual group showing pages 4 and 5 of a
     * 20-page edition, these become "4 & 5" and "20". It returns an empty string when the fragment
     * is not usable or the build fails.
     */
    @Override
    public String getPageNumberLabel(int pageIndex) {
        try {
            if (usable()) {
                String pageNumStr = getPageNumberString(pageIndex);
                // An empty page string still yields a label, with {PAGENUM} removed and the total
                // kept.
                if (TextUtils.isEmpty(pageNumStr)) {
                    pageNumStr = "";
                }
                return getResources().getString(R.string.reader_format_pagenumberlabel)
                        .replace("{PAGENUM}", pageNumStr)
                        .replace("{TOTALNUM}", Integer.toString(getPageCount()));
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
        return "";
    }

    /**
     * Page-number text for one group: the left page number, the separator for dual groups, then
     * the right page number. An index below 0 or past the end gives an empty string.
     */
    @Override
    public String getPageNumberString(int pageIndex) {
        StringBuilder pageNumStr = new StringBuilder();

        try {
            if (usable() && pageIndex > -1) {
                if (mPageGroups != null && pageIndex < mPageGroups.size()) {
                    PageGroup pageGroup = mPageGroups.get(pageIndex);
                    BaseReaderPage left = pageGroup.getLeft();
                    BaseReaderPage right = pageGroup.getRight();

                    // A PageZero in the left slot is not numbered, so a first group holding page
                    // zero and page 1 reads "1". A dual group with pages 4 and 5 reads "4 & 5".
                    if (left != null && !(left instanceof PageZero)) {
                        pageNumStr.append(left.getPageNum());
                        if (pageGroup.isDualPage()) {
                            pageNumStr.append(PAGE_NUM_DPS);
                        }
                    }

                    // A group without a right page, such as a single-page group, shows only its
                    // left number.
                    if (right != null) {
                        pageNumStr.append(right.getPageNum());
                    }
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }

        return pageNumStr.toString();
    }

    @Override
    public String getPageType() {
        return mPageType;
    }

    @Override
    public BasePagerAdapter getPagesAdapter() {
        return mPagesAdapter;
    }

    protected abstract PageGroups getPopups();

    /**
     * Popup lookup by id. It returns null for an empty id or when there are no popups; a found
     * page is cast to PopupPage, so popup collections must hold PopupPage instances.
     */
    protected PopupPage getPopupById(String popupId) {
        final PageGroups popups = getPopups();
        if (!TextUtils.isEmpty(popupId) && popups != null && popups.size() > 0) {
            return (PopupPage) popups.getPageById(popupId);
        }
        return null;
    }

    @Override
    public FragmentManager getPopupFragmentManager() {
        return mPopupFragmentManager;
    }

    /**
     * Returns the pending jump and consumes it. The stored preference wins, and the field is used
     * only when no preference exists. Both are then cleared, so a second call right after returns
     * -1. Any failure also returns -1.
     */
    @Override
    public int getPostLoadPageJumpNum() {
        try {
            int pageNum = ReaderPreferences.getInternalPrefs().getInt(getPostLoadPageJumpNumKey(), mPostLoadPageJumpNum);
            clearPostLoadPageJumpNum();
            return pageNum;
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return -1;
    }

    /**
     * The key depends on the edition guid, so each edition keeps its own pending page. Calling
     * this with no collection throws, and every caller catches that.
     */
    protected String getPostLoadPageJumpNumKey() {
        return mPageCollection.getEditionGuid() + "_savedPageRef";
    }

    @Override
    public int getPreviousPageIndex() {
        return mPreviousPageIndex;
    }

    @Override
    public ReaderPager getViewPager() {
        return mViewPager;
    }

    /**
     * With no view yet, or after it is destroyed, this reports GONE, which makes loadContent call
     * setVisibility; that call does nothing until a view exists.
     */
    @Override
    public int getVisibility() {
        try {
            final View root = getView();
            if (root != null) {
                return root.getVisibility();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return View.GONE;
    }

    /**
     * Moves by group index, not by page: in a dual spread, +1 moves one full spread. Targets
     * outside the adapter range are handled by goToIndex.
     */
    @Override
    public void goToDirection(int direction) {
        try {
            final int toIndex = mCurrentPageIndex + direction;
            goToIndex(toIndex);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Targets the last adapter position; with an empty adapter this is -1, which goToIndex ignores
     * under its index check.
     */
    @Override
    public void goToEndPage() {
        try {
            if (mViewPager != null) {
                int endIndex = getPagesAdapter().getCount() - 1;
                goToIndex(endIndex);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Moves the pager to a group index once the fragment is resumed and the adapter holds that
     * index. The move is posted to the pager so it runs on a later UI pass. setCurrentItem then
     * triggers onPageSelected, which records the change with tracking.
     */
    @Override
    public void goToIndex(final int index) {
        try {
            if (mPageGroups != null) {
                // When any condition fails the jump is stored for later; see the else branch
                // below.
                if (index > -1 && usableAndResumed() && mViewPager != null && mPagesAdapter != null && mPagesAdapter.getCount() > index) {
                    ISecurityManager securityManager = ReaderManagerInstance.getInstance().getSecurityManager();
                    // With no security manager every index is allowed; otherwise the move waits
                    // for allowPageAccess to approve the target page.
                    if (securityManager == null) {
                        mViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mViewPager.setCurrentItem(index, false);
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                    readerLoadFailure(ex);
                                }
                            }
                        });
                    } else {
                        // The check is made for the main page of the target group, identified by
                        // publication id, edition guid and page id.
                        final String pid = mPageCollection.getPublicationId();
                        final String eid = mPageCollection.getEditionGuid();
                        final String ppid = mPageGroups.getPageByIndex(index).getPageId();

                        securityManager.allowPageAccess(pid, eid, ppid, new ISecurityCheckListener() {
                            @Override
                            public void success() {
                                try {
                                    // On approval any stored jump is cleared, so a later load does
                                    // not pull the reader back to an older page.
                                    clearPostLoadPageJumpNum();
                                    mViewPager.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mViewPager.setCurrentItem(index, false);
                                            } catch (Throwable e) {
                                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                                readerLoadFailure(ex);
                                            }
                                        }
                                    });
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                    ReaderManager.reportError(ex);
                                }
                            }

                            // A denied page leaves the pager where it is and stores no jump.
                            @Override
                            public void failed(ContentException e) {
                            }
                        });
                    }
                } else {
                    // When the reader is not ready, the target's page number is stored so
                    // doPostLoadPageJump can apply it after the next load.
                    Log.e("Alex", "Not Ready!: " + index);
                    setPostLoadPageJumpNum(mPageGroups.getPageByIndex(index).getPageNum());
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    @Override
    public void goToNextPage() {
        try {
            goToDirection(1);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Jumps to a printed page number. Numbers of 0 or below are ignored. When not resumed, the
     * number is stored as the pending jump and is not converted to an index.
     */
    @Override
    public void goToPage(final int pageNum) {
        try {
            if (mViewPager != null && pageNum > 0) {
                if (usableAndResumed()) {
                    // The page-number-to-index conversion uses the groups as they are now, so in a
                    // dual spread page 5 maps to the index of the group that contains it.
                    int nextIndex = mPageGroups.getIndexForPnum(pageNum);
                    goToIndex(nextIndex);
                } else {
                    setPostLoadPageJumpNum(pageNum);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    @Override
    public void goToPrevPage() {
        try {
            goToDirection(-1);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Always index 0, the first adapter position, whichever direction the pages are ordered in.
     */
    @Override
    public void goToStartPage() {
        try {
            goToIndex(0);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Dispatch point for actions from the action manager. It returns true for each action name
     * this reader handles. It returns false for anything else, for OPEN_GALLERY, which breaks out
     * of the switch, and whenever an exception is caught.
     */
    @Override
    public boolean handleAction(final Action action) {
        if (action != null) {
            try {
                final Action.ActionName name = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();
                boolean hasParams = (params != null);
                switch (name) {
                    case OPEN_PREVIOUS_PAGE:
                        goToPrevPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case OPEN_NEXT_PAGE:
                        goToNextPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case OPEN_FIRST_PAGE:
                        goToStartPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case OPEN_FINAL_PAGE:
                        goToEndPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // GOTOPAGE prefers PAGE_NUM and falls back to PAGE_INDEX. GOTOINDEX below
                    // checks them in the opposite order. In both cases a param that is not an
                    // Integer is ignored.
                    case GOTOPAGE:
                        if (hasParams) {
                            Object obj = params.get(Action.ActionParam.PAGE_NUM);
                            if (obj instanceof Integer) {
                                int pageNum = (Integer) obj;
                                goToPage(pageNum);
                            } else {
                                obj = params.get(Action.ActionParam.PAGE_INDEX);
                                if (obj instanceof Integer) {
                                    int pageIndex = (Integer) obj;
                                    goToIndex(pageIndex);
                                }
                            }
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case GOTOINDEX:
                        if (hasParams) {
                            Object obj = params.get(Action.ActionParam.PAGE_INDEX);
                            if (obj instanceof Integer) {
                                int pageIndex = (Integer) obj;
                                goToIndex(pageIndex);
                            } else {
                                obj = params.get(Action.ActionParam.PAGE_NUM);
                                if (obj instanceof Integer) {
                                    int pageNum = (Integer) obj;
                                    goToPage(pageNum);
                                }
                            }
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // All four page-state actions share one flow; bookmarkSavePageAction tells
                    // them apart by name.
                    case ADD_BOOKMARK:
                    case REMOVE_BOOKMARK:
                    case DOWNLOAD_PAGE:
                    case DELETE_PAGE:
                        bookmarkSavePageAction(action);
                        return true;
                    // Printing uses the fragment already created for the pager's current position;
                    // when none exists or it is not a PageFragment, the action is still reported
                    // as handled.
                    case PRINT_PAGE:
                        Fragment fragment = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem());
                        if (fragment instanceof PageFragment) {
                            PageFragment pageFragment = (PageFragment) fragment;
                            pageFragment.printPage();
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case SHARE_PAGE:
                        sharePageAction(action);
                        return true;
                    // The edition link always points at page 1 and is shared with an empty title
                    // and message.
                    case SHARE_EDITION:
                        if (usable()) {
                            Uri shareLink = ReaderManagerInstance.getInstance()
                                    .getEndpointManager()
                                    .getShareLink(getPageCollection().getId(), 1);
                            ReaderManagerInstance.getInstance()
                                    .getSharingManager()
                                    .share(getActivity(), "", "", shareLink.toString());
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // Opens an ACTION_VIEW intent for the URI, with a MIME type when one is given.
                    // If no app can handle it, the ActivityNotFoundException is dealt with in the
                    // catch below.
                    case OPEN_URI:
                        if (hasParams) {
                            Object obj = params.get(Action.ActionParam.URI);
                            if (obj instanceof String) {
                                String uri = (String) obj;
                                if (!TextUtils.isEmpty(uri)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    obj = params.get(Action.ActionParam.MIME_TYPE);
                                    if (obj instanceof String) {
                                        String mimeType = (String) obj;
                                        intent.setDataAndType(Uri.parse(uri), mimeType);
                                    } else {
                                        intent.setData(Uri.parse(uri));
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                        return true;
                    // Opens a mailto: compose intent with the address passed as the EXTRA_EMAIL
                    // array.
                    case OPEN_EMAIL:
                        if (hasParams) {
                            Object obj = params.get(Action.ActionParam.EMAIL);
                            if (obj instanceof String) {
                                String email = (String) obj;
                                if (!TextUtils.isEmpty(email)) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:"));
                                    String[] emails = {email};
                                    intent.putExtra(Intent.EXTRA_EMAIL, emails);
                                    startActivity(intent);
                                }
                            }
                        }
                        return true;
                    // Media objects are only logged here; overlay taps go through
                    // handleOverlayClicked.
                    case OPEN_MEDIA_OBJ:
                        if (hasParams) {
                            Object obj = params.get(Action.ActionParam.MEDIA_OBJECT);
                            if (obj instanceof MediaObject) {
                                MediaObject mediaObject = (MediaObject) obj;
                                Log.w(TAG, "Handling MediaObject: " + mediaObject.getMediaType());
                            }
                        }
                        return true;
                    // Opens the popups list when a popup with the given id exists. If popups are
                    // missing but a download for mContentOptions.additionalUrl is still active, a
                    // "downloading" toast is shown instead. Otherwise the load listener receives
                    // INVALID_ARTICLES.
                    case OPEN_POPUP:
                        if (hasParams) {
                            Object obj = params.get(Action.ActionParam.POPUP_ID);
                            if (obj instanceof String) {
                                String id = (String) obj;
                                PageGroups popups = getPopups();
                                if (!TextUtils.isEmpty(id) && popups != null && popups.size() > 0) {
                                    BaseReaderPage popup = popups.getPageById(id);
                                    if (popup != null) {
                                        openPopupsList(popup);
                                    } else if (mLoadListener != null) {
                                        ContentException ex = new ContentException(ContentException.Reason.INVALID_ARTICLES, getString(R.string.reader_popups_unavailable), TAG);
                                        mLoadListener.failed(ex);
                                    }
                                } else if (ReaderManagerInstance.getInstance().getDownloadsManager().getActiveRequest(mContentOptions.additionalUrl) != null) {
                                    displayToast(getString(R.string.reader_popups_downloading));
                                } else if (mLoadListener != null) {
                                    ContentException e = new ContentException(ContentException.Reason.INVALID_ARTICLES, getString(R.string.reader_popups_unavailable), TAG);
                                    mLoadListener.failed(e);
                                }
                            }
                        }
                        return true;
                    // Fetches the gallery feed at the media object's target and parses it as JSON.
                    // The gallery activity is opened, with the URL and a manual-load flag, only
                    // when the gallery has at least one image.
                    case OPEN_GALLERY:
                        if (hasParams) {
                            Object obj = action.getParam(Action.ActionParam.MEDIA_OBJECT);
                            if (obj instanceof MediaObject) {
                                MediaObject mediaObject = (MediaObject) obj;
                                final String url = mediaObject.getTarget();
                                ReaderManagerInstance.getInstance().getContentManager().getFeed(url, new IContentManager.IContentListener<Feed>() {
                                    @Override
                                    public void failed(ContentException e) {
                                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                        ReaderManager.reportError(ex);
                                    }

                                    @Override
                                    public void deliverContent(Feed feed) {
                                        try {
                                            if (usable()) {
                                                JSONObject json = new JSONObject(feed.getContent());
                                                ImageGallery gallery = ReaderManagerInstance.getInstance().getParserManager().parse(new ImageGalleryParser(), json, null);
                                                if (gallery != null && gallery.getGallerySize() > 0) {
                                                    Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
                                                    intent.putExtra("arg_url", url);
                                                    intent.putExtra("arg_manual_load", true);
                                                    getActivity().startActivity(intent);
                                                }
                                            }
                                        } catch (Throwable e) {
                                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                            ReaderManager.reportError(ex);
                                        }
                                    }
                                });
                            }
                        }
                        // break rather than return, so this action ends at the final return false
                        // even when the gallery is requested.
                        break;
                    // With no FIT_TO_WIDTH Boolean param, the current field value is toggled; a
                    // Boolean param sets the mode explicitly.
                    case TOGGLE_FIT_TO_WIDTH:
                        boolean fitToWidthNew = !isFitToWidth;
                        if (hasParams) {
                            Object obj = params.get(Action.ActionParam.FIT_TO_WIDTH);
                            if (obj instanceof Boolean) {
                                fitToWidthNew = (Boolean) obj;
                            }
                        }
                        // setFitToWidth marks the change, and loadReader then rebuilds the page
                        // groups through its mPageGroupsNeedUpdate path.
                        setFitToWidth(fitToWidthNew, true);
                        loadReader();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // These results are only acknowledged; calling getPage on a null current group
                    // throws, and the catch reports it and returns false.
                    case BOOKMARK_ADDED:
                    case BOOKMARK_REMOVED:
                    case PAGE_DELETED:
                    case PAGE_SAVED:
                        mCurrentPageGroup.getPage();
                        return true;
                    // A selected section is sent out again as a GOTOPAGE action through the action
                    // manager rather than moved here, so every observer sees the jump. A page
                    // number of -1 is ignored.
                    case SECTION_SELECTED:
                        if (hasParams) {
                            Action.ActionParam field = Action.ActionParam.PAGE_NUM;
                            Object obj = params.get(field);
                            if (obj instanceof Integer) {
                                int pageNum = (Integer) obj;
                                if (pageNum != -1) {
                                    Action pageAction = new Action(Action.ActionName.GOTOPAGE, TAG, field, pageNum);
                                    ReaderManagerInstance.getInstance().getActionManager().notify(pageAction);
                                }
                            }
                        }
                        return true;
                    case NOT_SUPPORTED:
                        ReaderManagerInstance.getInstance().getActionManager().handleNotSupported(getContext(), action);
                        return true;
                    default:
                        break;
                }
            } catch (Throwable e) {
                // A missing app for an audio/mpeg URI also shows a toast; every exception, that
                // one included, is reported and the method returns false.
                if (e instanceof ActivityNotFoundException) {
                    Object obj = action.getParam(Action.ActionParam.MIME_TYPE);
                    if (obj instanceof String) {
                        String mimeType = (String) obj;
                        if ("audio/mpeg".equalsIgnoreCase(mimeType)) {
                            PSUtils.displayToast(getContext(), getResources().getString(R.string.error_no_audio_app));
                        }
                    }
                }
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
        return false;
    }

    /**
     * Hands a tapped overlay to the media loader together with the collection and its
     * last-modified value.
     */
    protected void handleOverlayClicked(MediaObject mediaObj) {
        try {
            ReaderManagerInstance.getInstance()
                    .getMediaLoader()
                    .loadMediaObject(
                        getActivity(),
                        mediaObj,
                        mPageCollection,
                        mPageCollection.getLastModified()
                    );
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Content means both a collection and built page groups; a collection that is still loading
     * has no groups and counts as empty.
     */
    public boolean hasContent() {
        return mPageCollection != null && mPageGroups != null;
    }

    /**
     * Ready once the collection has a non-null page list, even an empty one.
     */
    public boolean isContentReady(T pageCollection) {
        return pageCollection != null && pageCollection.getPages() != null;
    }

    /**
     * A forced dual spread always wins; otherwise a forced single spread turns off the spread
     * computed from orientation. With no forcing, landscape without fit-to-width gives true.
     */
    @Override
    public boolean isDualPageSpread() {
        return forceDualPageSpread || (!forceSinglePageSpread && isDualPageSpread);
    }

    /**
     * Fit-to-width is reported off while a dual spread is forced, even if the field is true.
     */
    @Override
    public boolean isFitToWidth() {
        return forceDualPageSpread ? false : isFitToWidth;
    }

    @Override
    public boolean isForceSinglePageSpread() {
        return forceSinglePageSpread;
    }

    @Override
    public boolean isForcedDualPageSpread() {
        return forceDualPageSpread;
    }

    @Override
    public boolean isReaderLoadBlocked() {
        return mBlockReaderLoad;
    }

    /**
     * Creates the adapter and wires in the page callback and a check that returns the current
     * edition guid, or an empty string when there is no collection.
     */
    protected void loadAdapter() {
        try {
            mPagesAdapter = createPagesAdapter();
            mPagesAdapter.setPageCallback(mPageCallback);
            // The lambda reads mPageCollection each time it runs, so after a collection change the
            // adapter sees the new guid.
            mPagesAdapter.setUniqueIdChecker(() -> {
                String uniqueId = "";
                try {
                    if (mPageCollection != null) {
                        uniqueId = mPageCollection.getEditionGuid();
                    }
                } catch (Throwable e) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }
                return uniqueId;
            });
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Starts the collection load. A collection without page groups is fetched in full through
     * obtainCollection; one that already has groups goes straight to onCollectionObtained.
     */
    public void loadCollection() {
        try {
            if (mPageCollection != null) {
                mPageCollection.getId();
                if (mPageCollection.getPageGroups() == null) {
                    obtainCollection(mPageCollection, new IContentManager.IContentListener<T>() {
                        @Override
                        public void failed(ContentException e) {
                            onContentException(e);
                        }

                        @Override
                        public void deliverContent(T pageCollection) {
                            onCollectionObtained(pageCollection);
                        }
                    });
                } else {
                    onCollectionObtained(mPageCollection);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            onContentException(ex);
        }
    }

    /**
     * Attaches or refreshes the adapter, settles the current page, optionally announces
     * EDITION_LOADED, and shows the view. It normally runs on the UI thread via
     * mLoadContentRunnable. Without a usable fragment, pager and groups, the load listener gets
     * CANT_RECOVER.
     */
    @Override
    public void loadContent(boolean notifyLoaded) {
        try {
            if (usable() && mViewPager != null && mPageGroups != null) {
                // The adapter is created once per content reset; resetContents sets it to null, so
                // a new collection gets a new adapter.
                if (mPagesAdapter == null) {
                    loadAdapter();
                }
                // The adapter is reattached only when the pager has none or the edition changed.
                // Otherwise updateAdapter refreshes it in place, which keeps the pager's position.
                if (shouldResetAdapter()) {
                    mViewPager.setAdapter(mPagesAdapter);
                }
                updateAdapter();

                // Chooses which group index counts as current after the load. A first load,
                // orientation change or fit-to-width change applies the pending jump, because
                // group indices may have shifted.
                int syncPageIndex = mCurrentPageIndex;
                // A jump result of -1 keeps the current index.
                if (mIsFirstLoad || mChangingOrientation || mChangingFitToWidth) {
                    int jumpIndex = doPostLoadPageJump();
                    if (jumpIndex != -1) {
                        syncPageIndex = jumpIndex;
                    }
                } else if (syncPageIndex > -1) {
                    // With a valid index and no layout change, the current page is re-synced from
                    // the left page of the group at that index.
                    int index = syncPageIndex;
                    final PageGroup pageGroup = mPageGroups.get(index);
                    final BaseReaderPage page = pageGroup.getLeft();
                    if (page != null) {
                        updateCurrentPage(page, index, pageGroup);
                    }
                } else {
                    // With no current index, for example right after resetContents, the pending
                    // jump decides the page.
                    int jumpIndex = doPostLoadPageJump();
                    if (jumpIndex != -1) {
                        syncPageIndex = jumpIndex;
                    }
                }

                // EDITION_LOADED reuses the PAGE_CHANGED payload under a new name and adds the raw
                // fit-to-width field. It is not sent during an orientation change, so rotating
                // does not announce a fresh load.
                if (notifyLoaded && !mChangingOrientation && syncPageIndex > -1 && mPageGroups != null && mPageGroups.size() > 0) {
                    BaseReaderPage page = mPageGroups.get(syncPageIndex).getPage();
                    if (page != null) {
                        Action action = createPageChangeAction(syncPageIndex, page);
                        if (action != null) {
                            action.setName(Action.ActionName.EDITION_LOADED);
                            action.addParam(Action.ActionParam.FIT_TO_WIDTH, isFitToWidth);
                            ReaderManagerInstance.getInstance().getActionManager().notify(action);
                        }
                    }
                }

                // Shows the reader only once content is set, so callers do not see an empty pager.
                int visibility = getVisibility();
                if (visibility != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }

                if (mIsFirstLoad) {
                    mIsFirstLoad = false;
                }

                // The change flags are cleared only after both the jump and the announcement have
                // read them.
                mChangingOrientation = false;
                mChangingFitToWidth = false;
            } else {
                // Failure is reported only through the listener; with no listener set, nothing is
                // reported.
                if (mLoadListener != null) {
                    ContentException ex = new ContentException(ContentException.Reason.CANT_RECOVER, TAG);
                    mLoadListener.failed(ex);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Spread mode comes from shouldBeDualPageSpread and page order from the manager's
     * right-to-left mode; the dualSpread argument does not affect the result.
     */
    @Override
    public void loadPages(List<BaseReaderPage> pages, boolean dualSpread) {
        try {
            boolean isDoublePaged = shouldBeDualPageSpread();
            boolean isRightToLeft = ReaderManagerInstance.getInstance().isRightToLeftMode();
            loadPages(pages, isDoublePaged, isRightToLeft);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Hook for subclasses; the base reader never forces a dual spread.
     */
    protected boolean checkForceDPS(int candidateOrientation) {
        return false;
    }

    /**
     * Main reload entry, called on resume, configuration change, collection change and
     * fit-to-width toggle. The steps run in order: settings on first load, then orientation and
     * spread, then either a full collection load or a rebuild of the page groups.
     */
    protected void loadReader() {
        try {
            // Settings are read only on first load, because they seed the pending jump from the
            // content options.
            if (isFirstLoad()) {
                loadSettings();
            }
            // Must run before the spread update below, which reads mCurrentOrientation through
            // onOrientationChanged.
            mChangingOrientation = updateOrientation(getResources().getConfiguration().orientation);
            // On first load checkContent is false, so the spread is computed but no
            // ORIENTATION_CHANGED action is sent.
            if (mChangingOrientation || isFirstLoad()) {
                onOrientationChanged(!isFirstLoad());
            }
            // A fit-to-width change alters grouping, so the page groups are rebuilt.
            if (mChangingFitToWidth) {
                mPageGroupsNeedUpdate = true;
                Log.d(TAG, "loadReader: mChangingFitToWidth true");
            }
            // A new collection, or an empty observed-pages list, triggers the full fetch. Once
            // observePages has added entries, later reloads only rebuild the groups.
            if (mChangingCollection || (mObservedPages != null && mObservedPages.size() == 0)) {
                loadCollection();
            } else if (mPageGroupsNeedUpdate) {
                // Rebuilds from the current groups' own pages using the new spread mode; loadPages
                // then posts loadContent.
                boolean isDoublePaged = shouldBeDualPageSpread();
                boolean isRightToLeft = ReaderManagerInstance.getInstance().isRightToLeftMode();
                loadPages(mPageGroups, isDoublePaged, isRightToLeft);
                return;
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Loads page zero in the background, forces fit-to-width for broadsheet editions while a
     * collection is changing, and works out the page to open on. The page zero callbacks finish
     * later and do not hold up the rest of this method.
     */
    protected void loadSettings() {
        try {
            ReaderManagerInstance.getInstance().getContentManager().getPageZero(mPageCollection.getId(), new IContentManager.IContentListener<PageZero>() {
                @Override
                public void failed(ContentException e) {
                    // Without page zero, it is never inserted, whatever the spread mode.
                    mPageZero = null;
                    mInsertPageZero = false;
                }

                @Override
                public void deliverContent(PageZero pageZero) {
                    // pageZeroLoaded is called right away, while the image download for page zero
                    // may still be running; the image is attached to mPageZero later.
                    mPageZero = pageZero;
                    ReaderManagerInstance.getInstance().getImageManager().downloadImage(getContext(),
                            mPageZero.getOfflineImage(),
                            new IContentManager.IContentListener<ByteContent>() {
                        @Override
                        public void failed(ContentException contentException) {
                            Log.d(TAG, "failed: ");
                        }

                        @Override
                        public void deliverContent(ByteContent art) {
                            mPageZero.setPageContent(art);
                        }
                    });
                    pageZeroLoaded();
                }
            });

            // Broadsheet editions open in fit-to-width. The earlier mode is kept in wasFitToWidth,
            // where it reads true on first load. The next opening event is not tracked, and the
            // current page is kept as the pending jump.
            PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();
            if (config != null) {
                PSConfigGenericReader readerConfig = config.getReader();
                if (readerConfig != null) {
                    PSConfigGenericReaderSettings settings = readerConfig.getSettings();
                    if (settings != null && settings.broadsheet && mChangingCollection && !isFitToWidth) {
                        alreadyTrackedOpening = true;
                        if (isFirstLoad()) {
                            wasFitToWidth = true;
                        } else {
                            wasFitToWidth = isFitToWidth;
                        }
                        isFitToWidth = true;
                        if (mCurrentPage != null) {
                            setPostLoadPageJumpNum(mCurrentPage.getPageNum());
                        }
                    }
                }
            }

            // The page source priority is: mContentOptions.pageNum, then a lookup of
            // mContentOptions.pageId, then the stored pending jump. pageNum is reset to 0 once
            // used, so a page number of 12 from the options opens page 12 once and does not return
            // on the next load.
            int pageNum = 0;
            if (mContentOptions != null) {
                if (mContentOptions.pageNum > 0) {
                    pageNum = mContentOptions.pageNum;
                    mContentOptions.pageNum = 0;
                } else if (!TextUtils.isEmpty(mContentOptions.pageId)) {
                    PageGroups pageGroups = getPageGroups();
                    BaseReaderPage readerPage = pageGroups != null ? pageGroups.getPageById(mContentOptions.pageId) : null;
                    if (readerPage != null) {
                        pageNum = readerPage.getPageNum();
                    }
                }
            }

            // Reading the stored jump clears it, and the next line stores it again. A -1 is not
            // stored, because setPostLoadPageJumpNum ignores negative numbers.
            if (pageNum == 0) {
                pageNum = getPostLoadPageJumpNum();
            }
            setPostLoadPageJumpNum(pageNum);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Observes the collection's LiveData with the fragment as lifecycle owner. The opening is
     * tracked first, unless a one-shot suppression is set. Each non-null update is handed to a
     * background task that runs onCollectionObserved.
     */
    public void observeCollection(final LiveData<T> liveData) {
        trackEditionOpened();
        // Observers must be added on the UI thread, so the setup is posted there.
        PSThreadManager.getInstance().submitOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (liveData != null) {
                        // Old observers on this LiveData are removed first so a repeated call does
                        // not leave two observers delivering the same update.
                        if (liveData.hasActiveObservers()) {
                            liveData.removeObservers(PSReader.this); //Remove our old observers
                        }
                        liveData.observe(PSReader.this, new Observer<T>() {
                            @Override
                            public void onChanged(T pageCollection) {
                                Log.d(TAG, "observeCollection: ");
                                // The merge runs off the UI thread, so onCollectionObserved
                                // touches shared fields from a background thread.
                                PSThreadManager.getInstance().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (pageCollection != null) {
                                                onCollectionObserved(pageCollection);
                                            } else {
                                                Log.d(TAG, "observeCollection: else");
                                            }
                                        } catch (Throwable e) {
                                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            ex.setInternalException(e);
                                            ReaderManager.reportError(ex);
                                        }
                                    }
                                }, "observeCollection");
                            }
                        });
                    } else if (PSUtils.isDebug()) {
                        Log.w(TAG, "liveCollection was null, is content still observed?");
                    }
                } catch (Throwable e) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }
            }
        });
    }

    /**
     * Subscribes to live updates for every ReaderPage in the current groups. It does nothing
     * before onCreateView has run. The view lifecycle owner is captured now, so the observers end
     * with the current view.
     */
    public void observePages() {
        if (mOnCreateViewCalled) {
            // Calling getViewLifecycleOwner here, before posting, ties the observers to the view
            // present at call time.
            LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
            PSThreadManager.getInstance().submitOnUiThread(() -> {
                try {
                    if (mObservedPages != null && mPageGroups != null) {
                        List<BaseReaderPage> pages = mPageGroups.getPageList();
                        // Existing observers are removed before new ones are added, so one page
                        // update does not reach updatePageContent twice.
                        for (LiveData<? extends BaseReaderPage> page : mObservedPages) {
                            page.removeObservers(lifecycleOwner);
                        }
                        // Only ReaderPage instances are observed; each gets a LiveData keyed by
                        // its page type and id, and that LiveData is added to mObservedPages.
                        for (BaseReaderPage page : pages) {
                            if (page instanceof ReaderPage) {
                                ReaderPage readerPage = (ReaderPage) page;
                                ContentOptions options = new ContentOptions();
                                options.pageType = readerPage.getPageType();
                                options.pageId = readerPage.getId();
                                LiveData<ReaderPage> live = getLivePageObserver(options);
                                mObservedPages.add(live);
                                live.observe(lifecycleOwner, newPage -> {
                                    try {
                                        // Updates are applied only for the page currently shown;
                                        // other pages are not merged until they become current.
                                        if (newPage != null && newPage.getId().equals(mCurrentPageId)) {
                                            updatePageContent(newPage);
                                        }
                                    } catch (Exception e) {
                                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ex.setInternalException(e);
                                        ReaderManager.reportError(ex);
                                    }
                                });
                            }
                        }
                    }
                } catch (Throwable e) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }
            });
        }
    }

    /**
     * Fetches the full collection by id using mContentOptions. The delivered collection passes
     * through updateCollection before the caller's listener, so the caller sees a reader already
     * switched to it.
     */
    public void obtainCollection(final T pageCollection, final IContentManager.IContentListener<T> listener) {
        try {
            // updateCollection runs first so that onCollectionObtained, the usual listener, sees
            // the fetched collection as mPageCollection.
            IContentManager.IContentListener<T> collectionListener = new IContentManager.IContentListener<T>() {
                @Override
                public void failed(ContentException e) {
                    if (listener != null) {
                        listener.failed(e);
                    }
                }

                @Override
                public void deliverContent(T pageCollection) {
                    try {
                        updateCollection(pageCollection);
                        if (listener != null) {
                            listener.deliverContent(pageCollection);
                        }
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                        ReaderManager.reportError(ex);
                    }
                }
            };

            // An empty uniqueId is filled with the publication id and an empty requestedPath with
            // the collection's content directory. The path manager supplies the directory when the
            // collection has none.
            if (TextUtils.isEmpty(mContentOptions.uniqueId)) {
                mContentOptions.uniqueId = mPageCollection.getPublicationId();
            }

            if (TextUtils.isEmpty(mContentOptions.requestedPath)) {
                String currentPath = mPageCollection.getContentDir();
                if (TextUtils.isEmpty(currentPath)) {
                    currentPath = ReaderManagerInstance.getInstance().getPathManager().getCurrentPathForContent(mPageCollection);
                }
                mContentOptions.requestedPath = currentPath;
            }

            // Subclasses may add request fields last, after the defaults above are in place.
            addExtraContentOptions(mContentOptions);
            ReaderManagerInstance.getInstance().getContentManager().getEdition(pageCollection.getId(), mContentOptions,
                    (IContentManager.IContentListener<PageCollection>) (IContentManager.IContentListener) collectionListener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            onContentException(ex);
        }
    }

    /**
     * Checks pages synchronously: a collection with no page list fails with INVALID_PAGES,
     * otherwise the existing list is delivered. Nothing is fetched here.
     */
    public void obtainPages(T pageCollection, IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener) {
        try {
            if (pageCollection == null || pageCollection.getPages() == null) {
                if (listener != null) {
                    ContentException e = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    listener.failed(e);
                }
            } else {
                if (listener != null) {
                    listener.deliverContent(pageCollection.getPages());
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            onContentException(ex);
        }
    }

    /**
     * Only reports INVALID_PAGES when the collection has no page list; with pages present it does
     * not call the listener.
     */
    public void obtainSections(T pageCollection, IContentManager.IContentListListener<List<? extends IContent>> listener) {
        try {
            if (pageCollection == null || pageCollection.getPages() == null) {
                if (listener != null) {
                    ContentException e = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    listener.failed(e);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            onContentException(ex);
        }
    }

    /**
     * Uses the parent fragment manager for popups unless one was already set through
     * setPopupFragmentManager.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (isAdded()) {
                if (mPopupFragmentManager == null) {
                    FragmentManager fm = getParentFragmentManager();
                    mPopupFragmentManager = fm;
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Merges a live update into the current collection only when the ids match and page groups
     * already exist. A merge also ends the collection change; updates that arrive before the
     * groups exist are dropped.
     */
    public void onCollectionObserved(final T pageCollection) {
        try {
            if (mPageCollection.getId().equals(pageCollection.getId()) && mPageGroups != null) {
                updateCollectionState(pageCollection);
                mChangingCollection = false;
            } else {
                Log.d(TAG, "onCollectionObserved: else");
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Continues loading once a full collection is available: it starts live observation and then
     * goes on to the pages.
     */
    public void onCollectionObtained(final T pageCollection) {
        try {
            // The outgoing collection is remembered as previous only when switching to a different
            // collection that has content, and not on first load; shouldResetAdapter depends on
            // this.
            if (mChangingCollection && !pageCollection.equals(mPageCollection)) {
                if (pageCollection.hasContent() && !isFirstLoad()) {
                    mPreviousCollection = mPageCollection;
                }
            }
            // Observation starts before the pages are checked, so a live update can arrive while
            // groups are still being built; onCollectionObserved ignores it until groups exist.
            LiveData<T> liveCollection = getLiveCollection(pageCollection.getId(), mContentOptions);
            observeCollection(liveCollection);
            // A collection without a page list goes through obtainPages, which reports
            // INVALID_PAGES through onContentException instead of loading it.
            if (pageCollection.getPages() == null) {
                IContentManager.IContentListListener<List<? extends BaseReaderPage>> pagesListener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                    @Override
                    public void deliverContent(List<? extends BaseReaderPage> list) {
                        onContentsObtained(pageCollection);
                    }

                    @Override
                    public void failed(ContentException e) {
                        onContentException(e);
                    }
                };
                obtainPages(pageCollection, pagesListener);
            } else {
                onContentsObtained(pageCollection);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            onContentException(ex);
        }
    }

    /**
     * Rotation and other configuration changes reload only while resumed; otherwise the next
     * post-resume does it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (usableAndResumed()) {
                loadReader();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Once pages exist, the collection is stored in PSDataHolder under "arg_edition", the groups
     * are built for the current spread and direction, and page observation starts. A collection
     * that is not ready is ignored without reporting anything.
     */
    public void onContentsObtained(T collection) {
        try {
            if (isContentReady(collection)) {
                PSDataHolder.getInstance().saveData("arg_edition", collection);
                boolean isDoublePaged = shouldBeDualPageSpread();
                boolean isRightToLeft = ReaderManagerInstance.getInstance().isRightToLeftMode();
                loadPages(getPageGroups(), isDoublePaged, isRightToLeft);
                observePages();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            onContentException(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            init();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Applies the screenshot setting from config each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        try {
            boolean screenshotsDisabled = !ReaderManagerInstance.getInstance().getConfigManager().allowScreenshots();
            applyFlagSecure(screenshotsDisabled);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return root;
    }

    /**
     * Tears down state and unregisters from the action manager before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            // The close is tracked before resetContents because it needs mPageCollection, which
            // the reset sets to null.
            trackEditionClosed();
            resetContents();
            mLoadListener = null;
            // Removing the adapter lets the pager drop its page fragments before the pager
            // reference is cleared.
            if (mViewPager != null) {
                mViewPager.setAdapter(null);
                mViewPager = null;
            }
            mContentOptions = null;
            mPostLoadPageJumpNum = -1;
            mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;
            mPreviousOrientation = Configuration.ORIENTATION_UNDEFINED;
            mActionInProgress = false;
            mHandler.removeCallbacks(mResetActionInProgressRunnable);
            mPageType = null;
            ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        super.onDestroy();
    }

    /**
     * Page observers are tied to the view lifecycle, so they are removed whenever the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        try {
            clearObservedPages();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        super.onDestroyView();
    }

    /**
     * Re-applies the spread for the stored orientation. checkContent controls whether
     * ORIENTATION_CHANGED is sent.
     */
    public void onOrientationChanged(boolean checkContent) {
        try {
            onOrientationChanged(mCurrentOrientation, checkContent);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Makes the group at index current and moves focus to its content. With track true it also
     * notifies PAGE_CHANGED and the tracking manager, whose params include the effective
     * dual-spread flag. onPageSelected passes true; jumps made during loading pass false.
     */
    public void onPageChanged(int index, boolean track) {
        try {
            if (index > -1 && mPageGroups != null && mPageGroups.size() > 0) {
                final PageGroup pageGroup = mPageGroups.get(index);
                // getPage picks the group's main page, which becomes mCurrentPage; for a dual
                // group its id is also the one matched in observePages.
                final BaseReaderPage page = pageGroup.getPage();

                if (page != null) {
                    updateCurrentPage(page, index, pageGroup);
                    requestContentFocus();

                    if (track) {
                        Action pageChangeAction = createPageChangeAction(index, page);
                        if (pageChangeAction != null) {
                            ReaderManagerInstance.getInstance().getActionManager().notify(pageChangeAction);
                        }

                        Bundle params = new Bundle();
                        params.putBoolean("dualpagespread", isDualPageSpread());
                        ReaderManagerInstance.getInstance().getTrackingManager().trackPageChanged(getContext(), getPageCollection(), getCurrentPage(), params);
                    }
                }
            }
            // Runs for every index, even -1 or when the index is out of bounds, so
            // mPreviousPageIndex always ends up equal to the last index passed in.
            mPreviousPageIndex = index;
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Called through mPageCallback when a page fragment finishes loading. The first call for this
     * reader notifies mLoadListener. A loaded current page refreshes the current-page state, and
     * any other group replaces its slot. PAGE_LOADED goes out in both cases.
     */
    public void onPageLoaded(PageGroup pageGroup, boolean isCurrentPage) {
        try {
            if (!mContentLoaded) {
                if (mLoadListener != null) {
                    mLoadListener.loaded();
                }
                mContentLoaded = true;
            }

            if (isCurrentPage) {
                updateCurrentPage(pageGroup.getPage(), mCurrentPageIndex, pageGroup);
                requestContentFocus();
            } else {
                // Groups are matched by id; the refreshed group replaces the older object in
                // mPageGroups.
                int modifiedIndex = mPageGroups.getIndexForId(pageGroup.getId());
                mPageGroups.set(modifiedIndex, pageGroup);
            }

            Action action = new Action(Action.ActionName.PAGE_LOADED, TAG);
            action.addParam(Action.ActionParam.PAGE_CONTENT, pageGroup);
            addDefaultParams(action);
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Saves state for the next resume. The orientation is remembered, the next post-resume load is
     * blocked, actions are paused and the current page becomes the pending jump. The config is
     * saved only when a subclass enables savePSConfig.
     */
    @Override
    public void onPause() {
        try {
            mPreviousOrientation = mCurrentOrientation;
            // doOnPostResume checks this flag and clears it, so returning from a pause does not
            // reload content that is already shown.
            mBlockReaderLoad = true;
            ReaderManagerInstance.getInstance().getActionManager().disableObserver(this);
            // The current page number is also written to preferences, so it survives even if the
            // fragment is destroyed.
            if (mCurrentPage != null) {
                setPostLoadPageJumpNum(mCurrentPage.getPageNum());
            }
            if (savePSConfig()) {
                PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();
                if (config != null) {
                    ReaderManager.saveReaderConfig(config, "renewal_psconfigfile");
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        super.onPause();
    }

    /**
     * Reopens a restored edition at the saved page: a pending jump above 0 is written into
     * options.pageNum, which loadSettings reads first.
     */
    protected void onRestoredEditionObtained(final T edition) {
        try {
            ContentOptions options = mContentOptions != null ? mContentOptions : new ContentOptions();
            if (mPostLoadPageJumpNum > 0) {
                options.pageNum = mPostLoadPageJumpNum;
            }
            updateCollection(edition, options);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Each key written here must match one read in onViewStateRestored. The current page is stored
     * as a Parcelable, and the edition is stored only by guid, to be fetched again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable("contentoptions", mContentOptions);
            outState.putString("pagetype", mPageType);
            outState.putBoolean("forcedualpagespread", forceDualPageSpread);
            outState.putBoolean("dualpagespread", isDualPageSpread);
            outState.putBoolean("fitToWidth", isFitToWidth);
            outState.putBoolean("wasFitToWidth", wasFitToWidth);
            outState.putInt("postloadpagejump", mPostLoadPageJumpNum);
            outState.putInt("currentorientation", mCurrentOrientation);
            outState.putInt("previousorientation", mPreviousOrientation);
            outState.putString("currentpageid", mCurrentPageId);
            outState.putInt("previouspageindex", mPreviousPageIndex);
            outState.putParcelable("currentpage", mCurrentPage);
            outState.putBoolean("trackedopening", alreadyTrackedOpening);
            if (mPageCollection != null) {
                outState.putString("editionguid", mPageCollection.getEditionGuid());
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Restores the reader flags and page position from the saved state and then fetches the saved
     * edition again by guid. onRestoredEditionObtained feeds it back through updateCollection; a
     * fetch failure goes to the load listener if one is set.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                alreadyTrackedOpening = savedInstanceState.getBoolean("trackedopening");
                mContentOptions = savedInstanceState.getParcelable("contentoptions");
                mPageType = savedInstanceState.getString("pagetype");
                forceDualPageSpread = savedInstanceState.getBoolean("forcedualpagespread");
                isDualPageSpread = savedInstanceState.getBoolean("dualpagespread");
                isFitToWidth = savedInstanceState.getBoolean("fitToWidth");
                wasFitToWidth = savedInstanceState.getBoolean("wasFitToWidth");
                mPostLoadPageJumpNum = savedInstanceState.getInt("postloadpagejump");
                mCurrentOrientation = savedInstanceState.getInt("currentorientation");
                mPreviousOrientation = savedInstanceState.getInt("previousorientation");
                mCurrentPageId = savedInstanceState.getString("currentpageid");
                mCurrentPage = savedInstanceState.getParcelable("currentpage");
                mPreviousPageIndex = savedInstanceState.getInt("previouspageindex");
                String editionId = savedInstanceState.getString("editionguid");

                // Without a saved guid no edition is fetched, and the restored fields wait for a
                // collection set by other means.
                if (!TextUtils.isEmpty(editionId)) {
                    ReaderManagerInstance.getInstance().getContentManager().getEdition(editionId,
                            (IContentManager.IContentListener<PageCollection>) (IContentManager.IContentListener) new IContentManager.IContentListener<T>() {
                        @Override
                        public void failed(ContentException e) {
                            if (mLoadListener != null) {
                                mLoadListener.failed(e);
                            }
                        }

                        @Override
                        public void deliverContent(T edition) {
                            PSReader.this.onRestoredEditionObtained(edition);
                        }
                    });
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    protected abstract void openPopupsList(BaseReaderPage page);

    protected void pageZeroLoaded() {
    }

    /**
     * Applies a bookmark, or a download or delete toggle, to the right page. A dual group opens a
     * left/right selection dialog. A single group uses its main page, or the page named by the
     * action's PAGE_GUID when that id is found. isBookmark goes to toggleBookmark unchanged.
     */
    protected void promptForDoublePage(final T pageCollection, final boolean isBookmark, String msg, Action action) {
        try {
            // When there is no current group this throws, and the catch reports it without showing
            // a dialog.
            if (mCurrentPageGroup.isDualPage()) {
                PageSelectedListener psListener = new PageSelectedListener() {
                    @Override
                    public void leftPageSelected() {
                        try {
                            // mCurrentPageGroup is read when the user chooses a side, so paging
                            // while the dialog is open changes which page is affected.
                            if (mCurrentPageGroup != null) {
                                BaseReaderPage leftPage = mCurrentPageGroup.getLeft();
                                ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(leftPage, pageCollection, isBookmark, null);
                            }
                        } catch (Throwable e) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    }

                    @Override
                    public void rightPageSelected() {
                        try {
                            if (mCurrentPageGroup != null) {
                                BaseReaderPage rightPage = mCurrentPageGroup.getRight();
                                ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(rightPage, pageCollection, isBookmark, null);
                            }
                        } catch (Throwable e) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    }
                };

                String leftMsg = getString(R.string.left);
                String rightMsg = getString(R.string.right);
                PSLanguageTranslations trans = PSLanguageTranslations.getInstance();
                if (trans != null) {
                    if (PSUtils.isValidString(trans.left)) {
                        leftMsg = trans.left;
                    }
                    if (PSUtils.isValidString(trans.right)) {
                        rightMsg = trans.right;
                    }
                }

                View root = getView();
                PSUtils.showSelectPageDialog(getActivity(), msg, leftMsg, rightMsg, psListener, (ViewGroup) root);
            } else {
                BaseReaderPage page = mCurrentPageGroup.getPage();

                // A PAGE_GUID param can target a specific page; an unknown id or a non-string
                // value leaves the group's main page selected.
                if (action != null) {
                    HashMap<Action.ActionParam, Object> params = action.getParams();
                    if (params != null && params.containsKey(Action.ActionParam.PAGE_GUID)) {
                        Object obj = params.get(Action.ActionParam.PAGE_GUID);
                        if (obj instanceof String) {
                            String pageId = (String) obj;
                            BaseContent pageContent = findContentByPageId(pageId);
                            if (pageContent instanceof BaseReaderPage) {
                                page = (BaseReaderPage) pageContent;
                            }
                        }
                    }
                }

                if (page != null) {
                    ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(page, pageCollection, isBookmark, null);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void readerLoadFailure() {
        try {
            readerLoadFailure(null);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Sends a load failure to mLoadListener, or reports it when no listener is set. A null
     * exception becomes an UNKNOWN ContentException.
     */
    public void readerLoadFailure(ContentException e) {
        try {
            ContentException failure = e;
            // The replacement exists only in this method; the catch below still works with the
            // original argument, which may be null.
            if (failure == null) {
                failure = new ContentException(ContentException.Reason.UNKNOWN, TAG);
            }
            if (mLoadListener != null) {
                failure.printStackTrace();
                mLoadListener.failed(failure);
            } else {
                ReaderManager.reportError(failure);
            }
        } catch (Throwable t) {
            // If delivery itself throws, the original failure and the new throwable are both
            // passed on, to the listener or to the error reporter.
            if (mLoadListener != null) {
                mLoadListener.failed(e);
                mLoadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG, t));
            } else {
                if (e != null) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(t);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Moves input and accessibility focus to the current page's content view after 100 ms. Nothing
     * happens when the view is not focusable, already has accessibility focus, or its fragment is
     * no longer resumed.
     */
    public void requestContentFocus() {
        try {
            if (mViewPager != null) {
                // A pager with no adapter makes this call throw, and the catch reports it; a
                // position without a created fragment returns null and is skipped.
                Fragment fragment = mPagesAdapter.getExistingFragment(mCurrentPageIndex);
                if (fragment instanceof PageFragment) {
                    final PageFragment pageFragment = (PageFragment) fragment;
                    View contentView = pageFragment.getContentView();
                    if (contentView != null) {
                        // The check runs after the delay, so it sees the fragment's state at that
                        // later time.
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean isFocusable = contentView.isFocusable();
                                    contentView.hasFocus();
                                    boolean isAccessibilityFocused = contentView.isAccessibilityFocused();

                                    // Accessibility focus is requested and then announced with an
                                    // event.
                                    if (isFocusable && !isAccessibilityFocused && pageFragment.usableAndResumed()) {
                                        contentView.requestFocus();
                                        contentView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                                        contentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                    }
                                } catch (Exception e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                    ReaderManager.reportError(ex);
                                }
                            }
                        }, 100);
                    }
                }
            }
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Clears page state for a collection switch or teardown: indices go to -1, and groups and
     * adapter go to null so loadContent builds new ones. Page observers are dropped, and the
     * outgoing collection becomes mPreviousCollection.
     */
    protected void resetContents() {
        mPostLoadPageJumpNum = -1;
        mCurrentPage = null;
        mCurrentPageId = null;
        mCurrentPageGroup = null;
        mCurrentPageIndex = -1;
        mPreviousPageIndex = -1;
        mPageGroups = null;
        mPagesAdapter = null;
        clearObservedPages();
        // This order matters: the previous collection must be saved before mPageCollection is set
        // to null.
        mPreviousCollection = mPageCollection;
        mPageCollection = null;
    }

    /**
     * Colors the pager, not the root view; before setupViews has found the pager, this does
     * nothing.
     */
    public void setBackgroundColor(int color) {
        try {
            ViewGroup content = mViewPager;
            if (content != null) {
                content.setBackgroundColor(color);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Converts the text color via ColourUtils and only stores it; setupViews applies mBgColor.
     */
    @Override
    public void setBackgroundColorValue(String value) {
        try {
            int color = ColourUtils.convertRgbToColour(value);
            setBackgroundColorValue(color);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void setBlockReaderLoad(boolean blockLoad) {
        mBlockReaderLoad = blockLoad;
    }

    @Override
    public void setContentOptions(ContentOptions options) {
        mContentOptions = options;
    }

    /**
     * Only stores the computed spread; doNow is not read, and the groups change on the next
     * loadPages.
     */
    @Override
    public void setDualPageSpread(boolean isDualPageSpread, boolean doNow) {
        this.isDualPageSpread = isDualPageSpread;
    }

    /**
     * Switches fit-to-width mode. When the mode changes, or on first load, it recomputes the
     * spread, sets mChangingFitToWidth and notifies UPDATED_FIT_TO_WIDTH. Callers then need
     * loadReader to rebuild the groups.
     */
    @Override
    public void setFitToWidth(boolean fitToWidth, boolean doNow) {
        try {
            Log.d(TAG, "setFitToWidth: ");
            // The mode change comes from within an edition that is already open, so the next
            // trackEditionOpened is skipped once.
            alreadyTrackedOpening = true;
            // On first load the old and new values are made equal, so only the first-load
            // condition below triggers the update. Later, for example going from false to true,
            // wasFitToWidth becomes false and the values differ.
            if (isFirstLoad()) {
                this.wasFitToWidth = fitToWidth;
            } else {
                this.wasFitToWidth = isFitToWidth;
            }
            isFitToWidth = fitToWidth;
            // updateDoublePaged must run after isFitToWidth is assigned because it reads
            // isFitToWidth().
            if (wasFitToWidth != fitToWidth || isFirstLoad()) {
                updateDoublePaged(mCurrentOrientation);
                mChangingFitToWidth = true;
                final Action action = new Action(Action.ActionName.UPDATED_FIT_TO_WIDTH, TAG);
                action.addParam(Action.ActionParam.FIT_TO_WIDTH, isFitToWidth);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Turning one force flag on always turns the other off. The nested call passes false, so the
     * two setters do not keep calling each other.
     */
    @Override
    public void setForcedDualPageSpread(boolean forceDualPageSpread) {
        this.forceDualPageSpread = forceDualPageSpread;
        if (forceDualPageSpread) {
            setForcedSinglePageSpread(false);
        }
    }

    @Override
    public void setForcedSinglePageSpread(boolean forceSinglePageSpread) {
        this.forceSinglePageSpread = forceSinglePageSpread;
        if (forceSinglePageSpread) {
            setForcedDualPageSpread(false);
        }
    }

    /**
     * Switches to a new collection. The old one's close is tracked, all page state is reset, and
     * mChangingCollection is set. The empty observed-pages list makes the next loadReader fetch
     * the new collection.
     */
    @Override
    public void setPageCollection(T pageCollection) {
        try {
            Log.d(TAG, "setEdition: " + pageCollection.getEditionGuid());

            // Runs before resetContents, which sets mPageCollection to null and would stop the
            // close from being tracked.
            trackEditionClosed();
            mChangingCollection = true;
            resetContents();
            mPageCollection = pageCollection;
            mObservedPages = new ArrayList<>();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void setPageType(String pageType) {
        mPageType = pageType;
    }

    @Override
    public void setPopupFragmentManager(FragmentManager manager) {
        mPopupFragmentManager = manager;
    }

    /**
     * Stores a pending page number in the field and in preferences. Negative numbers are ignored;
     * 0 is accepted and behaves as a first-page fallback in doPostLoadPageJump. Without a
     * collection the preference key cannot be built, and the exception is reported after the field
     * has already changed.
     */
    @Override
    public void setPostLoadPageJumpNum(int pageNum) {
        if (pageNum >= 0) {
            try {
                mPostLoadPageJumpNum = pageNum;
                ReaderPreferences.addInternalPref(getPostLoadPageJumpNumKey(), pageNum);
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        try {
            View root = getView();
            if (root != null) {
                root.setVisibility(visibility);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    protected boolean savePSConfig() {
        return false;
    }

    /**
     * Reads the page type, defaulting to "normal". The config background color is used only when
     * no color was set earlier. Forced spreads are then applied from config.
     */
    @Override
    public void setupArguments(Bundle args) {
        try {
            if (args != null) {
                mPageType = args.getString("arg_page_type", "normal");
            }
            // A color set before this call, for example by a subclass, is kept instead of the
            // config color.
            if (mBgColor == Color.TRANSPARENT) {
                String readerBackgroundColor = ReaderManagerInstance.getInstance().getConfigManager().getReaderBackgroundColor();
                setBackgroundColorValue(readerBackgroundColor);
            }
            // Single is applied after dual, so when config forces both, the single setter clears
            // dual. For example, true and true ends with single forced and dual not forced.
            setForcedDualPageSpread(ReaderManagerInstance.getInstance().getConfigManager().isForceDoublePageSpread());
            setForcedSinglePageSpread(ReaderManagerInstance.getInstance().getConfigManager().isForceSinglePageSpread());
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Prepares non-view state. It creates the empty observed-pages list, subscribes to actions,
     * takes the shared load listener, records the orientation and builds the page callback.
     */
    @Override
    public void setupComponents() {
        try {
            mObservedPages = new ArrayList<>();
            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
            // The listener comes from a shared field on the manager instance, so every reader
            // created after it is set reports to the same listener.
            mLoadListener = ReaderManagerInstance.getInstance().sReaderLoadListener;

            final Configuration config = getResources().getConfiguration();
            mCurrentOrientation = config.orientation;

            // Page fragments report through this callback. Failures become INVALID_PAGES load
            // failures, and loads are mapped back to their PageGroup and passed to onPageLoaded.
            mPageCallback = new PageCallback() {
                @Override
                public void onPageLoadFailed(Throwable e) {
                    ContentException ex = new ContentException(ContentException.Reason.INVALID_PAGES, TAG, e);
                    readerLoadFailure(ex);
                }

                @Override
                public void onPageLoaded(IContent pageContent) {
                    // A loaded group counts as current when its main page has the same id as
                    // mCurrentPage.
                    if (pageContent instanceof PageGroup) {
                        PageGroup page = (PageGroup) pageContent;
                        boolean isCurrentPage = mCurrentPage != null && page.getPage().getId().equals(mCurrentPage.getId());
                        PSReader.this.onPageLoaded(page, isCurrentPage);
                    } else if (pageContent instanceof BaseReaderPage) {
                        // A single loaded page is mapped to its group; a page not found in the
                        // groups, at index -1, is ignored.
                        int index = mPageGroups.getIndexForPage((BaseReaderPage) pageContent);
                        if (index > -1) {
                            PageGroup page = mPageGroups.get(index);
                            boolean isCurrentPage = mCurrentPage != null && pageContent.getId().equals(mCurrentPage.getId());
                            PSReader.this.onPageLoaded(page, isCurrentPage);
                        }
                    }
                }
            };
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Finds the pager, attaches a page-change listener that calls onPageChanged with tracking on,
     * and applies the stored background color.
     */
    @Override
    public void setupViews(View root) {
        if (root != null) {
            try {
                // The listener is created once and reused when a new view is created.
                if (mOnPageChangeListener == null) {
                    mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            onPageChanged(position, true);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    };
                }

                mViewPager = root.findViewById(R.id.readerPager);
                // Clearing first keeps exactly one listener on the pager, so each page selection
                // is tracked once.
                mViewPager.clearOnPageChangeListeners();
                mViewPager.addOnPageChangeListener(mOnPageChangeListener);
                setBackgroundColor(mBgColor);
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                readerLoadFailure(ex);
            }
        }
    }

    /**
     * Shares a title, message and link. When an image URI is given, the image is downloaded and
     * decoded. It is saved as a JPEG at quality 100 in the external cache as imageName.jpeg and
     * attached through a FileProvider URI; without an image URI only text and link are shared.
     */
    protected void share(Uri imageUri, final String name, final String message, final String link, final String imageName) {
        try {
            if (imageUri != null) {
                IContentManager.IContentListener<ByteContent> listener = new IContentManager.IContentListener<ByteContent>() {
                    @Override
                    public void failed(ContentException e) {
                        Log.e(TAG, "failed content");
                    }

                    @Override
                    public void deliverContent(ByteContent content) {
                        Log.e("Robin", "deliverContent content");
                        if (content != null) {
                            try {
                                byte[] image = content.getContent();
                                Uri contentUri = null;
                                if (image != null) {
                                    final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                                    // The page id is used as the file name, so sharing the same
                                    // page again overwrites the same cache file.
                                    File path = new File(getActivity().getExternalCacheDir() + "/" + imageName + ".jpeg");
                                    if (bitmap != null) {
                                        try {
                                            FileOutputStream out = new FileOutputStream(String.valueOf(path));
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();
                                        } catch (Throwable e) {
                                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            ex.setInternalException(e);
                                            ReaderManager.reportError(ex);
                                        }
                                    }
                                    // The FileProvider authority is the app package name plus
                                    // ".shareProvider", and the host app must declare a provider
                                    // with that authority.
                                    final String authority = getActivity().getApplicationContext().getPackageName() + ".shareProvider";
                                    contentUri = FileProvider.getUriForFile(getActivity(), authority, path);
                                }
                                ReaderManagerInstance.getInstance().getSharingManager()
                                        .share(getActivity(), name, message, link, contentUri);
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }
                    }
                };
                ReaderManagerInstance.getInstance().getImageManager().downloadImage(getContext(), imageUri.toString(), listener);
            } else {
                // Without an image URI the share goes out with a null image.
                ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), name, message, link, imageUri);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Shares the current page. A dual group asks the user to choose left or right through a
     * dialog, which uses translated text when available; a single group shares mCurrentPage
     * directly.
     */
    protected void sharePageAction(final Action action) {
        try {
            final Action.ActionName type = action.getName();

            // When there is no current group this throws, and the catch reports it without
            // sharing.
            if (mCurrentPageGroup.isDualPage()) {
                PageSelectedListener psListener = new PageSelectedListener() {
                    @Override
                    public void leftPageSelected() {
                        try {
                            if (mCurrentPageGroup != null) {
                                doSharePage(mCurrentPageGroup.getLeft());
                            }
                        } catch (Throwable e) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    }

                    @Override
                    public void rightPageSelected() {
                        try {
                            if (mCurrentPageGroup != null) {
                                doSharePage(mCurrentPageGroup.getRight());
                            }
                        } catch (Throwable e) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    }
                };

                String msg = getString(R.string.reader_dialog_selectPage_message_share);
                String leftMsg = getString(R.string.left);
                String rightMsg = getString(R.string.right);
                PSLanguageTranslations trans = PSLanguageTranslations.getInstance();
                if (trans != null) {
                    if (PSUtils.isValidString(trans.dpsDescriptionShare)) {
                        msg = trans.dpsDescriptionShare;
                    }
                    if (PSUtils.isValidString(trans.left)) {
                        leftMsg = trans.left;
                    }
                    if (PSUtils.isValidString(trans.right)) {
                        rightMsg = trans.right;
                    }
                }

                View root = getView();
                PSUtils.showSelectPageDialog(getActivity(), msg, leftMsg, rightMsg, psListener, (ViewGroup) root);
            } else {
                // For a single group this uses mCurrentPage, which updateCurrentPage set from the
                // same group.
                BaseReaderPage page = mCurrentPage;
                if (page != null) {
                    doSharePage(page);
                }
            }
            Log.d(TAG, "Action: " + type);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Pages are paired only when a spread is in effect and fit-to-width is off. A forced dual
     * spread always qualifies, because isFitToWidth() reports false while it is forced.
     */
    @Override
    public boolean shouldBeDualPageSpread() {
        return isDualPageSpread() && !isFitToWidth();
    }

    /**
     * Decides whether loadContent must reattach the adapter. That is needed when the pager has
     * none, or when the collection differs from the previous one and the adapter holds no edition
     * or an edition with another guid. Otherwise the adapter is refreshed in place.
     */
    public boolean shouldResetAdapter() {
        try {
            if (mViewPager.getAdapter() == null) {
                return true;
            } else if (hasContent()) {
                // With no previous collection, as on first load, the adapter's edition alone
                // decides.
                if (mPreviousCollection == null || !mPageCollection.getId().equals(mPreviousCollection.getId())) {
                    return mPagesAdapter.getEdition() == null || !mPagesAdapter.getEdition().getEditionGuid().equals(mPageCollection.getEditionGuid());
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
        return false;
    }

    /**
     * Clears the action lock and notifies BLOCK_FURTHER_ACTIONS with state false so other
     * components accept actions again. doOnPostResume and onDestroy remove it from mHandler.
     */
    protected final Runnable mResetActionInProgressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mActionInProgress = false;
                Action action = new Action(Action.ActionName.BLOCK_FURTHER_ACTIONS, TAG);
                action.addParam(Action.ActionParam.STATE, false);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    };

    /**
     * A single shared instance that loadPages posts to the UI thread; each run loads content with
     * EDITION_LOADED notification on.
     */
    protected final Runnable mLoadContentRunnable = new Runnable() {
        @Override
        public void run() {
            loadContent(true);
        }
    };

    /**
     * Sends EDITION_CLOSED with the edition params; without a collection it sends nothing.
     */
    protected void trackEditionClosed() {
        try {
            if (mPageCollection != null) {
                final Action action = new Action(Action.ActionName.EDITION_CLOSED, TAG);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * One-shot suppression of EDITION_OPENED, set when fit-to-width, spread or broadsheet changes
     * reload the same edition. It survives through instance state, and trackEditionOpened clears
     * it after skipping once.
     */
    private boolean alreadyTrackedOpening = false;

    /**
     * Sends EDITION_OPENED unless suppressed. The suppression is cleared every time, so it skips
     * at most one opening.
     */
    protected void trackEditionOpened() {
        try {
            if (mPageCollection != null && !alreadyTrackedOpening) {
                final Action action = new Action(Action.ActionName.EDITION_OPENED, TAG);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
            // Cleared even when nothing was sent, so a suppression set before a collection exists
            // has no lasting effect.
            alreadyTrackedOpening = false;
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Pushes edition, spread mode, fit-to-width and a fresh PageGroups built from mPageGroups into
     * the existing adapter.
     */
    public void updateAdapter() {
        try {
            if (mPagesAdapter != null) {
                // The change check compares with the raw field, while the adapter receives
                // isFitToWidth(), which is false under a forced dual spread.
                boolean fitToWidthChanged = mPagesAdapter.getFitToWidth() != isFitToWidth;
                // The cast requires mPageCollection to be a ReaderEdition; any other collection
                // throws and is sent to readerLoadFailure.
                mPagesAdapter.setEdition((ReaderEdition) mPageCollection);
                mPagesAdapter.setDualPageSpread(isDualPageSpread());
                mPagesAdapter.setFitToWidth(isFitToWidth());
                mPagesAdapter.updateContents(fitToWidthChanged, new PageGroups(mPageGroups));
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Falls back to default options when none are stored, and forwards to the two-argument form.
     */
    @Override
    public void updateCollection(T pageCollection) {
        try {
            ContentOptions options = mContentOptions != null ? mContentOptions : new ContentOptions();
            updateCollection(pageCollection, options);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Applies an updated copy of the current collection. A collection of the same simple class
     * name, compared case-insensitively, is merged in place. Any other type replaces the
     * collection through setPageCollection, which resets all page state. A different id is
     * ignored.
     */
    @Override
    public void updateCollectionState(final T pageCollection) {
        try {
            if (mPageCollection != null && mPageCollection.getId().equals(pageCollection.getId())) {
                if (mPageCollection.getClass().getSimpleName().equalsIgnoreCase(pageCollection.getClass().getSimpleName())) {
                    mPageCollection.mergeWith(pageCollection);
                } else {
                    // Replacing the collection only resets state; the reload itself waits for the
                    // next loadReader.
                    setPageCollection(pageCollection);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Records the current page, id, index and group, and writes the group back into mPageGroups at
     * that index so both stay the same object.
     */
    public void updateCurrentPage(final BaseReaderPage page, final int index, final PageGroup pageGroup) {
        try {
            mCurrentPage = page;
            mCurrentPageId = page.getId();
            mCurrentPageIndex = index;
            mCurrentPageGroup = pageGroup;
            // An index outside mPageGroups throws after the current-page fields are already set;
            // the catch sends this to readerLoadFailure.
            mPageGroups.set(index, mCurrentPageGroup);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Recomputes the spread for an orientation and marks the groups for a rebuild. The current
     * page becomes the pending jump unless one of at least 1 is already stored.
     */
    @Override
    public void updateDoublePaged(int orientation) {
        try {
            Log.d(TAG, "updateDoublePaged: ");
            alreadyTrackedOpening = true;
            // Popup readers keep their spread mode. Otherwise a spread is used only in landscape
            // without fit-to-width; for example, landscape with fit-to-width on gives single
            // pages.
            if (!mPageType.equals("popup")) {
                boolean isDps = isLandscape(orientation) && !isFitToWidth();
                setDualPageSpread(isDps, false);
                mPageGroupsNeedUpdate = true;
            }
            // Page zero occupies the first left slot only in an effective dual spread, so in
            // single-page mode page 1 stays first.
            if (mPageZero != null) {
                mInsertPageZero = isDualPageSpread();
                mPageGroupsNeedUpdate = true;
            }
            // An existing jump of 1 or more wins, for example one from the content options, so
            // rotating during a load keeps the requested page.
            if (mCurrentPage != null && mPostLoadPageJumpNum < 1) {
                setPostLoadPageJumpNum(mCurrentPage.getPageNum());
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Returns true when the orientation differs from the stored one; the old value then moves into
     * mPreviousOrientation. UNDEFINED at start means the first real orientation always counts as a
     * change.
     */
    public boolean updateOrientation(int newOrientation) {
        boolean changedOrientation = mCurrentOrientation != newOrientation;
        if (changedOrientation) {
            mPreviousOrientation = mCurrentOrientation;
            mCurrentOrientation = newOrientation;
        }
        return changedOrientation;
    }

    /**
     * Merges a live page update into the groups. Content from the existing copy is added to the
     * new page, and the new page replaces the old one. When the replaced page is in the current
     * group, the current-page state is refreshed without tracking.
     */
    protected void updatePageContent(ReaderPage newPage) {
        if (newPage != null) {
            try {
                if (mPageGroups != null && mPageGroups.size() > 0) {
                    BaseReaderPage existingPage = mPageGroups.getPageById(newPage.getPageId());
                    if (existingPage != null) {
                        // addContent runs before setPage, so content already loaded on the old
                        // copy carries over into the page that replaces it.
                        newPage.addContent(existingPage);
                    }
                    int update = mPageGroups.setPage(newPage);
                    // A return of -1 means the page was not found, so nothing is refreshed.
                    if (update > -1 && mCurrentPageIndex == update) {
                        onPageChanged(update, false);
                    }
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Recomputes the spread and, when checkContent is true, notifies ORIENTATION_CHANGED with the
     * new orientation.
     */
    public void onOrientationChanged(int newOrientation, boolean checkContent) {
        try {
            updateDoublePaged(newOrientation);
            if (checkContent) {
                final Action action = new Action(Action.ActionName.ORIENTATION_CHANGED, TAG);
                action.addParam(Action.ActionParam.ORIENTATION, newOrientation);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Only stores the color; the pager gets it in setupViews.
     */
    @Override
    public void setBackgroundColorValue(int color) {
        mBgColor = color;
    }

    /**
     * Maps a flat page position to its group and slot. In a dual spread, position 5 becomes group
     * 2, slot 1 (5 / 2 and 5 % 2). In single-page mode the position is the group index and the
     * slot is 0.
     */
    @Override
    public BaseReaderPage getReaderPage(int pageIndex) {
        try {
            if (mPageGroups != null) {
                // shouldBeDualPageSpread is read twice; both reads need the same result for the
                // group and slot to match.
                PageGroup pageGroup = mPageGroups.get(shouldBeDualPageSpread() ? pageIndex / 2 : pageIndex);
                return pageGroup.getPage(shouldBeDualPageSpread() ? pageIndex % 2 : 0);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
        return null;
    }

    /**
     * Wraps a plain page list in PageGroups and continues with the PageGroups form.
     */
    protected void loadPages(List<BaseReaderPage> pages, boolean loadDualPage, boolean reversePageOrder) {
        try {
            PageGroups pageGroups = new PageGroups(pages);
            loadPages(pageGroups, loadDualPage, reversePageOrder);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(ex);
        }
    }

    /**
     * Builds or updates the page groups for a spread mode and direction, places or removes page
     * zero, and stores the groups on the collection. It then posts loadContent to the UI thread.
     */
    protected void loadPages(PageGroups pageGroups, boolean loadDualPage, boolean reversePageOrder) {
        try {
            // Groups that already exist are updated in place, so objects holding mPageGroups see
            // the new layout.
            if (mPageGroups != null) {
                mPageGroups.update(pageGroups.getPageList(), loadDualPage, false);
            } else {
                // The first build adopts the groups passed in, sets their spread mode, and
                // reverses them only when the requested order differs from their current order.
                mPageGroups = pageGroups;
                mPageGroups.setDualPageMode(loadDualPage);
                if (reversePageOrder != mPageGroups.isReversed()) {
                    mPageGroups.reversePages();
                }
            }
            // Page zero takes the left slot of group 0 only when mInsertPageZero is set; otherwise
            // the slot is cleared so switching back to single pages removes it.
            if (mPageZero != null) {
                PageGroup pageZeroGroup = mPageGroups.get(0);
                if (mInsertPageZero) {
                    pageZeroGroup.setLeft(mPageZero);
                } else {
                    pageZeroGroup.setLeft(null);
                }
            }
            // The collection keeps the same groups object, so getPageGroups and a later
            // loadCollection see the built layout.
            if (mPageGroups != null) {
                mPageCollection.setPageGroups(mPageGroups);
            }
            // The flag is cleared before loadContent is posted, so a loadReader that runs in
            // between does not rebuild again.
            mPageGroupsNeedUpdate = false;
            // Runs on the UI thread because loadContent attaches the adapter and moves the pager.
            PSThreadManager.getInstance().submitOnUiThread(mLoadContentRunnable);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Stores the options first, because loadReader and loadSettings read them. The same collection
     * id is merged in place; a different id replaces the collection and reloads the reader.
     */
    @Override
    public void updateCollection(T pageCollection, ContentOptions options) {
        try {
            mContentOptions = options;
            // The id comparison is all that decides merge versus replace; updateCollectionState
            // may still replace the collection when its type differs.
            if (mPageCollection != null && mPageCollection.getId().equals(pageCollection.getId())) {
                updateCollectionState(pageCollection);
            } else {
                // setPageCollection must come before loadReader, which needs mChangingCollection
                // and the empty observed-pages list to trigger a fetch.
                setPageCollection(pageCollection);
                loadReader();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * Hook for subclasses to add request fields before obtainCollection fetches the collection;
     * the base reader adds nothing.
     */
    public void addExtraContentOptions(ContentOptions options) { }

}
