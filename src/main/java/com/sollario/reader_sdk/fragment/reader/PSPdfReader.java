/*
 * Runs a reader for editions whose normal pages are PDFTron documents. It tags outgoing actions
 * with the publication name, shows and hides a touch-blocking view, opens the edition's articles
 * as a popup reader, and attaches article overlays to the page fragments. Overlay data flows from
 * onCollectionObserved to prepareOverlays, which fetches the popup list and stores its articles on
 * mPageCollection. refreshOverlays then hands mOverlayLoaderFactory to each EditionPageFragment
 * the adapter holds, and the mRequestOverlayRefresh flag defers this until updateAdapter when no
 * adapter exists yet. setupComponents installs a ToolManager handler that turns URI link taps into
 * MediaObject overlay clicks. Most methods catch failures and report them rather than letting them
 * propagate.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.reader.overlays.IOverlayLoaderFactory;
import com.sollario.reader_sdk.fragment.page.edition.EditionPageFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;
import com.sollario.reader_sdk.util.Consts;
import com.pdftron.pdf.Action;
import com.pdftron.pdf.PDFNet;
import com.pdftron.sdf.Obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pdftron.pdf.tools.ToolManager;

/**
 * The ReaderEdition type argument is why getPageCollection and mPageCollection can be used here
 * for articles, sections, the popup list URL and the download state.
 */
public class PSPdfReader extends PSReader<ReaderEdition> {

    private static final String TAG = "PS_" + PSPdfReader.class.getSimpleName();


    /**
     * This class only reads this factory. It gives the factory to every EditionPageFragment in
     * refreshOverlays before asking that fragment to load its overlays.
     */
    protected IOverlayLoaderFactory mOverlayLoaderFactory;
    /**
     * Found in onViewCreated and null before that. showPageBlocker and hidePageBlocker do nothing
     * while it is null.
     */
    private View mPagerBlocker;
    /**
     * Set when refreshOverlays runs before mPagesAdapter exists. updateAdapter checks it and runs
     * the refresh again once the adapter is built.
     */
    private boolean mRequestOverlayRefresh;
    /**
     * onDestroy clears this, so a later setupComponents call skips both the PDFNet initialization
     * and the action handler.
     */
    private boolean mRequirePDFTron = true; //Used to determine if we should worry about PDF Tron

    /**
     * The base parameters are added first. PUBLICATION_NAME is added only when a collection is
     * loaded. A failure is reported and not thrown, so the action still carries the base
     * parameters.
     */
    @Override
    public void addDefaultParams(com.sollario.reader_sdk.component.action.Action action) {
        super.addDefaultParams(action);
        try {
            if (mPageCollection != null) {
                action.addParam(com.sollario.reader_sdk.component.action.Action.ActionParam.PUBLICATION_NAME, mPageCollection.getPublicationName());
            }
        } catch (Throwable ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Popups for this reader are the edition's article groups, the same groups openPopupsList
     * turns into page groups for the popup reader.
     */
    @Override
    protected PageGroups getPopups() {
        return getPageCollection().getArticles();
    }

    /**
     * Only BLOCK_READER_TOUCH is consumed here. Every other action, a null action, and any action
     * whose handling throws fall through to the base handleAction.
     */
    @Override
    public boolean handleAction(com.sollario.reader_sdk.component.action.Action action) {
        try {
            if (action != null) {
                com.sollario.reader_sdk.component.action.Action.ActionName actionName = action.getName();

                HashMap<com.sollario.reader_sdk.component.action.Action.ActionParam, Object> params = action.getParams();
                // hasParams only records that the parameter map exists. A map without FLAG still
                // reaches the switch and is consumed with no effect.
                boolean hasParams = false;
                if (params != null) {
                    hasParams = true;
                }

                switch (actionName) {
                    case BLOCK_READER_TOUCH:
                        if (hasParams) {
                            Object val = params.get(com.sollario.reader_sdk.component.action.Action.ActionParam.FLAG);
                            // A non-Boolean FLAG is ignored. FLAG=true shows the blocker and
                            // FLAG=false hides it, and both return true so the base class never
                            // sees the action.
                            if (val instanceof Boolean) {
                                if ((boolean) val) {
                                    showPageBlocker();
                                } else {
                                    hidePageBlocker();
                                }
                            }
                        }
                        return true;
                }
            }
        }catch(Throwable e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return super.handleAction(action);
    }

    /**
     * GONE takes the blocker out of layout, so touches reach the reader pages again.
     */
    public void hidePageBlocker() {
        try {
            if (mPagerBlocker != null) {
                mPagerBlocker.setVisibility(View.GONE);
            }
        } catch (Throwable ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Without content the base load is skipped and the listener gets INVALID_EDITION instead. If
     * no listener is set, nothing is loaded and nothing is reported.
     */
    @Override
    public void loadContent(boolean forceLoad){
        try {
            if (hasContent()) {
                super.loadContent(forceLoad);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        }catch(Throwable ex){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Adds nothing to the base behaviour and only delegates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(){
        // The flag is cleared before the base teardown runs.
        mRequirePDFTron = false;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            mPagerBlocker = view.findViewById(R.id.readerPager_touchBlocker);
            //Set onpager clicked to back button hit
            if (mPagerBlocker != null) {
                // getActivity is looked up when the tap happens, not when the listener is set. A
                // tap on the visible blocker therefore acts on whatever activity hosts the reader
                // at that moment.
                mPagerBlocker.setOnClickListener(v -> getActivity().onBackPressed());
            }
        }catch(Throwable ex){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void openPopupsList(BaseReaderPage selectedPage) {
        try {
            if (usable()) {

                //Use the article page as the base page to start popups from
                ContentOptions popupOptions = new ContentOptions();
                popupOptions.pageId = selectedPage.getId();
                popupOptions.pageNum = selectedPage.getPageNum();
                popupOptions.pageType = "popup";
                popupOptions.activityClass = ReaderManagerInstance.getInstance().getClassManager().getPopupActivityClass();
                popupOptions.fragmentClass = ReaderManagerInstance.getInstance().getClassManager().getPopupsClass();
                popupOptions.wasLoadedFromReader = true;

                // A non-null popupActivity makes loadReader host the popup inside the current
                // activity. It stays null when a dedicated popup activity class is configured.
                AppCompatActivity popupActivity = null;
                if (popupOptions.activityClass == null) {//Our reader must be a fragment
                    popupActivity = (AppCompatActivity) getActivity();
                }
                if (mContentOptions != null && mContentOptions.activityClass != null) {//Reuse the parent's layout
                    popupOptions.layoutId = mContentOptions.layoutId;
                }

                // The popup reader gets a new ReaderEdition built from the current collection.
                // setPageGroups is called on that new object, so its pages become the articles,
                // and the reader's own mPageCollection is not the object modified.
                ReaderEdition popupCollection = new ReaderEdition(mPageCollection);
                popupCollection.setPageGroups(popupCollection.getArticles());
                // Passing mLoadListener sends the popup reader's load results to the same listener
                // as this reader.
                ReaderManagerInstance.getInstance().loadReader(getActivity(), popupActivity, getPopupFragmentManager(), popupCollection, popupOptions, mLoadListener);
            }
        } catch (Throwable ex) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    @Override
    protected void pageZeroLoaded() {
        super.pageZeroLoaded();
        if (mPageCollection != null && mPageZero != null) {
            mPageCollection.setPageZero(mPageZero);
        }
    }

    /**
     * @param edition edition to use for overlays
     */
    public void prepareOverlays(ReaderEdition edition) {
        try{
            // Working on a copy keeps the changed pageType and additionalUrl out of this reader's
            // own mContentOptions.
            ContentOptions contentOptions = new ContentOptions(mContentOptions);
            contentOptions.pageType = "popup";
            contentOptions.additionalUrl = mPageCollection.getPopupListUrl();
            contentOptions.lastModified = mPageCollection.getLastModified();
            ReaderManagerInstance.getInstance().getContentManager().getEdition(edition.getId(), contentOptions, new IContentManager.IContentListener<PageCollection>() {

                @Override
                public void deliverContent(PageCollection collection) {
                    try {
                        if (collection instanceof ReaderEdition) {
                            // The collection can be cleared while the request is in flight. In
                            // that case the delivered articles are dropped.
                            if (mPageCollection != null) {
                                mPageCollection.setArticles( ((ReaderEdition) collection).getArticles());
                                refreshOverlays();
                            }
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }

                }

                @Override
                public void failed(ContentException exception) {
                    // A failed download is only logged. The articles stay as they were and no
                    // refresh happens.
                    Log.e(TAG, "Article Download Failure: " + exception);
                }
            });
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Overlays are pushed only to the fragments the adapter currently holds, and fragments of any
     * other type are skipped. Without an adapter the work is deferred through
     * mRequestOverlayRefresh.
     */
    public void refreshOverlays() {
        try {
            if (mPagesAdapter != null) {
                // The flag is cleared before the loop, so a deferred request runs only once even
                // if a fragment throws partway through.
                mRequestOverlayRefresh = false;
                SparseArray<Fragment> fragments = mPagesAdapter.getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment frag = fragments.valueAt(i);
                    if (frag instanceof EditionPageFragment) {
                        EditionPageFragment pageFrag = (EditionPageFragment) frag;
                        pageFrag.setOverlayLoaderFactory(mOverlayLoaderFactory);
                        pageFrag.loadOverlays();
                    }
                }
            } else {
                mRequestOverlayRefresh = true;
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupComponents(){
        super.setupComponents();

        try{
            // The equals check is case-sensitive. mPageType "Normal" gets overlays prepared in
            // onCollectionObserved, which ignores case, but gets no PDFNet setup or action handler
            // here.
            if (mRequirePDFTron && "normal".equals(mPageType)) {
                // initialize runs only when PDFNet.b() returns false. If initialize throws, the
                // error is reported and the action handler below is still installed.
                if (!PDFNet.b()) {
                    try {
                        PDFNet.initialize(ReaderManagerInstance.getInstance().getApplicationContext(), com.pdftron.pdfnet.R.raw.pdfnet, "YOUR_PDFTRON_LICENSE_KEY");
                    } catch(Throwable ex){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(ex);
                        ReaderManager.reportError(contentException);
                    }
                }
                ToolManager.ActionHandler actionHandler = (actionParameter, pdfViewCtrl) -> {
                    // mActionInProgress drops further actions until the delayed runnable resets
                    // it, which stops one tap from opening two overlays.
                    if(!mActionInProgress){
                        mActionInProgress = true;
                        //Handle the overlay being clicked here for Normal Pages
                        try {
                            Action action = actionParameter.getAction();
                            // Only URI actions are examined. The URI object is read from the
                            // action dictionary, and a missing or empty value is ignored.
                            if (action.i() == Action.e_URI) {
                                Obj obj = action.h().e("URI");
                                if (obj != null) {
                                    String uri = obj.g();
                                    if (!TextUtils.isEmpty(uri)) {
                                        if(uri.startsWith("http://{")){
                                            uri = uri.replaceFirst("http://", "");
                                        }
                                        // Only strings starting with "{" are parsed as a
                                        // MediaObject, so a plain web address is ignored here. A
                                        // null parse result is also ignored.
                                        if (uri.startsWith("{")) {
                                            MediaObject object = MediaObject.fromString(uri);
                                            if (object != null) {
                                                handleOverlayClicked(object);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable ex) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(ex);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    // The reset is posted after every action, including ignored and skipped ones.
                    // Each tap therefore re-arms the delay of Consts.ACTION_DELAY, and the handler
                    // returns true for every action it receives.
                    mHandler.postDelayed(mResetActionInProgressRunnable, Consts.ACTION_DELAY);
                    return true;
                };
                // The handler is installed on the ToolManager instance returned by getInstance,
                // each time setupComponents runs for a normal page.
                ToolManager.getInstance().setActionHandler(actionHandler);
            }
        } catch(Throwable ex){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    protected boolean savePSConfig() {
        return true;
    }

    /**
     * Shows the view laid over the reader frame that blocks all touch.
     */
    public void showPageBlocker() {
        try {
            if (mPagerBlocker != null) {
                mPagerBlocker.setVisibility(View.VISIBLE);
            }
        } catch (Throwable ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Open the thumbnail browser and pass the current ezine's collection of pages.
     *
     * The page browser fragment is shown using the parent FragmentManager of this reader.
     */
    @Override
    public void showPageBrowser(int containerId) {
        try {
            // Nothing is shown when there are no page groups. Despite the name of pageURLList, it
            // is filled with page ids, not URLs.
            PageGroups pages = getPageGroups();
            if (pages != null) {
                ArrayList<String> pageURLList = new ArrayList<>();
                List<ReaderSection> sections = getPageCollection().getSections();
                ReaderEdition readerEdition = getPageCollection();
                for (BaseReaderPage page : pages.getPageList()) {
                    pageURLList.add(page.getId());
                }

                Bundle args = new Bundle();
                // arg_manual_load is set to true for every browser opened from here.
                args.putBoolean("arg_manual_load", true);

                boolean isZipped = false;
                if (readerEdition != null) {
                    // isDownloaded on the edition decides the zipped mode. A null edition leaves
                    // zipped off.
                    isZipped = readerEdition.isDownloaded();
                }
                PSPageBrowserFragment frag = new PSPageBrowserFragment<>();

                frag.setArguments(args);
                // The browser opens on the group at the reader's current page index.
                frag.setCurrentPageGroup(pages.get(getCurrentPageIndex()));
                frag.setPageStrings(pageURLList);
                frag.setIsPopup(false);
                frag.setIsZipped(isZipped);
                frag.setEnableSkipBtns(true);
                frag.setReaderEdition(readerEdition);
                // The browser gets a new list holding the same sections, so changes it makes to
                // that list do not touch the edition's own list.
                ArrayList<ReaderSection> selectedSections = new ArrayList<>(sections.size());
                selectedSections.addAll(sections);
                frag.setSections(selectedSections);
                FragmentManager fragmentManager = getParentFragmentManager();
                FragmentTransaction transaction;
                Fragment existingFragment = fragmentManager.findFragmentById(containerId);
                transaction = fragmentManager.beginTransaction();
                // An earlier fragment in the container is removed first.
                // executePendingTransactions forces that removal to finish before the replace is
                // queued, and the removal itself is not added to the back stack.
                if (existingFragment != null) {
                    //Remove the existing Browser first
                    transaction.remove(existingFragment).commit();
                    fragmentManager.executePendingTransactions();
                }
                //Commit the fragment to push it back into the top of the back stack
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(containerId, frag)
                        .addToBackStack(null)
                        .commit();


                //Notify the listener of the visibilty change
                com.sollario.reader_sdk.component.action.Action action = new com.sollario.reader_sdk.component.action.Action(com.sollario.reader_sdk.component.action.Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
                // Listeners learn the browser became VISIBLE. addDefaultParams also attaches the
                // publication name when a collection is loaded.
                action.addParam(com.sollario.reader_sdk.component.action.Action.ActionParam.VISIBILITY, View.VISIBLE);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        } catch (Throwable ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void updateAdapter() {
        // The base class builds or rebuilds mPagesAdapter first, so a refresh deferred by
        // refreshOverlays can now reach the page fragments.
        super.updateAdapter();

        try {
            if (mRequestOverlayRefresh) {
                refreshOverlays();
            }
        } catch (Throwable ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void onCollectionObserved(ReaderEdition collection) {

        try {
            // This is the collection-first counterpart of pageZeroLoaded: an already loaded page
            // zero is attached to the newly observed collection.
            if (collection != null && mPageZero != null) {
                collection.setPageZero(mPageZero);
            }
            // Overlay preparation starts the popup list download only for normal pages, ignoring
            // case. The base onCollectionObserved runs afterwards in every case, even when this
            // step throws.
            if(mPageType.equalsIgnoreCase("normal")) {//We only load pdftron overlays for normal pages
                prepareOverlays(collection);
            }
        } catch (Throwable ex) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
        super.onCollectionObserved(collection);
    }

}
