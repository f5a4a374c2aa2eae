/*
 * Fetches the pages named by setPageStrings from the content manager's database and posts the
 * result through mHandler to obtainedPagesFromDB. loadContent builds one thumbnail URL per page,
 * fills the carousel and then moves to mStartPage. Page changes, thumbnail taps and section tabs
 * all map between page numbers and list positions by scanning mPages. Sections are matched to
 * pages by their startPage.
 */
package com.sollario.reader_sdk.fragment.pagebrowser;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.IBrowsable;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's page browser: the edition's pages (by the ids the reader gives) as thumbnails with
 * the section tabs above them. A tap on a thumbnail sends the reader to that page.
 */
public class PSPageBrowserFragment<T extends IBrowsable> extends PageBrowserFragment<T> {

    private static final String TAG = "PS_" + PSPageBrowserFragment.class.getSimpleName();

    protected ArrayList<String> mPageStrings;

    public void setPageStrings(ArrayList<String> pageStrings) {
        mPageStrings = pageStrings;
    }

    @Override
    protected void loadContentFromDb() {
        // Nothing happens until the ids are set and the SDK has started, and no failure is
        // reported in that case.
        if (mPageStrings == null || ReaderManagerInstance.getInstance() == null) {
            return;
        }
        ReaderManagerInstance.getInstance().getContentManager().getPageListFromDb(mPageStrings, new ContentOptions(),
                new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                    @Override
                    public void deliverContent(List<? extends BaseReaderPage> pages) {
                        // The result is posted through mHandler rather than handled in the
                        // callback; with no handler the pages are dropped.
                        if (mHandler != null) {
                            // Unchecked cast: the pages are taken as T, which holds only when the
                            // browser is built with a page type for T.
                            mHandler.post(() -> obtainedPagesFromDB((List<? extends T>) pages));
                        }
                    }

                    @Override
                    public void failed(ContentException exception) {
                        ReaderManager.reportError(exception);
                    }
                });
    }

    /** The pages are in: the thumbnails are filled and the current page is brought into view. */
    @Override
    public void loadContent() {
        if (mImageCarouselView == null || mPages == null) {
            return;
        }
        // One entry per page keeps urls index-aligned with mPages; items that are not pages get
        // null at their index.
        List<String> urls = new ArrayList<>();
        for (T page : mPages) {
            if (page instanceof BaseReaderPage && ReaderManagerInstance.getInstance() != null) {
                BaseReaderPage readerPage = (BaseReaderPage) page;
                urls.add(ReaderManagerInstance.getInstance().getEndpointManager().getPageJpgEndpoint(readerPage.getIosPid(), readerPage.getLastModified()).toString());
            } else {
                urls.add(null);
            }
        }
        mImageCarouselView.setItems(mPages, urls);
        // Page numbers of 0 and below are never scrolled to.
        if (mStartPage > 0) {
            handlePageChanged(mStartPage);
        }
    }

    @Override
    protected void onIndexClickedListener(View v, int position) {
        if (ReaderManagerInstance.getInstance() != null) {
            ReaderManagerInstance.getInstance().getActionManager().notify(
                    new Action(Action.ActionName.GOTOINDEX, TAG, Action.ActionParam.PAGE_INDEX, position));
        }
    }

    /** The reader moved to page number page: the strip and the section tab follow. */
    @Override
    protected void handlePageChanged(int page) {
        if (mPages == null || mImageCarouselView == null) {
            return;
        }
        // Looks pages up by page number, not position: with pages 1, 2 and 4, page 4 is found at
        // index 2. A number that is not listed changes nothing.
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).getPageNum() == page) {
                mImageCarouselView.scrollToSelectedChild(i, false);
                TabLayout.Tab tab = findTabForPage(mPages.get(i));
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
                return;
            }
        }
    }

    /** The tab of the last section starting at or before the page. */
    @Override
    protected TabLayout.Tab findTabForPage(T page) {
        if (mSectionTabs == null || mSections == null || page == null) {
            return null;
        }
        int found = -1;
        // Keeps the last match, so it works only when sections are ordered by startPage: with
        // starts 1, 10 and 20, page 15 gives found 1. A page before the first start gets no tab.
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.get(i).startPage <= page.getPageNum()) {
                found = i;
            }
        }
        return found >= 0 ? mSectionTabs.getTabAt(found) : null;
    }

    /** A section tab scrolls the strip to the section's first page. */
    @Override
    protected void onSectionTabSelected(TabLayout.Tab tab) {
        if (tab == null || mSections == null || mPages == null || mImageCarouselView == null) {
            return;
        }
        int index = tab.getPosition();
        if (index < 0 || index >= mSections.size()) {
            return;
        }
        ReaderSection section = mSections.get(index);
        // Scrolls to the first listed page at or after the start: with start 10 and pages 8, 9 and
        // 12 it goes to index 2. If no page qualifies, nothing scrolls.
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).getPageNum() >= section.startPage) {
                mImageCarouselView.scrollToSelectedChild(i, false);
                return;
            }
        }
    }
}
