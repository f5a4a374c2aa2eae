/*
 * Declares the operations a reader view exposes. It is generic over the PageCollection subtype T
 * that the reader is given, returns and updates, so one implementation works with a single
 * collection type throughout. The methods cover loading pages; moving between pages by number,
 * index or direction; single-page, dual-page and fit-to-width layout flags; a page jump to apply
 * after loading; and access to the pager, its adapter, page groups and a FragmentManager for
 * popups. No behavior or call order is fixed here; both come from the implementing class.
 */
package com.sollario.reader_sdk.fragment.reader;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.reader.ReaderPager;
import com.sollario.reader_sdk.fragment.BaseFragment;

import java.util.List;

public interface IReader<T extends PageCollection> {
    void loadContent(boolean restoreScroll);
    void setPageCollection(T collection);
    T getPageCollection();
    void updateCollection(T collection);
    /**
     * Overload that passes ContentOptions along with the collection; the one-argument form above
     * takes none.
     */
    void updateCollection(T collection, ContentOptions options);
    int getPageCount();
    void setPageType(String pageType);
    String getPageType();
    int getPreviousPageIndex();
    void enablePageSwipe(boolean enable);
    void setVisibility(int vis);
    int getVisibility();
    ContentOptions getContentOptions();
    void setContentOptions(ContentOptions contentOptions);
    BaseFragment getBaseFragment();
    String getPageNumberLabel(int index);
    BaseReaderPage getCurrentPage();
    int getCurrentPageNum();
    int getCurrentPageIndex();
    void resetFirstLoad();
    void goToPage(int i);
    void goToIndex(int index);
    void goToNextPage();
    void goToPrevPage();
    void goToStartPage();
    void goToEndPage();
    void goToDirection(int direction);
    void setPostLoadPageJumpNum(int postLoadPageJumpNum);
    int getPostLoadPageJumpNum();
    FragmentManager getPopupFragmentManager();
    void setPopupFragmentManager(FragmentManager fm);
    void updateCollectionState(T newCol);
    boolean isForcedDualPageSpread();
    void setForcedDualPageSpread(boolean forcedDualPageSpread);
    boolean shouldBeDualPageSpread();
    void setBlockReaderLoad(boolean blockReaderLoad);
    boolean isReaderLoadBlocked();
    boolean isFirstLoad();
    boolean isFitToWidth();
    void setFitToWidth(boolean fitToWidth, boolean fromPageChange);
    void setForcedSinglePageSpread(boolean forceSinglePageSpread);
    boolean isForceSinglePageSpread();
    void setDualPageSpread(boolean dualPageSpread, boolean callUpdate);
    boolean isDualPageSpread();
    String getCurrentPageId();
    /**
     * Overloaded with a String form further down, so an implementation must accept the background
     * color either as an int or as a string.
     */
    void setBackgroundColorValue(int backgroundColor);
    int doPostLoadPageJump();
    void showPageBrowser(int currentIndex);
    void updateDoublePaged(int newVal);
    BaseContent getReaderPage(int currentItem);
    PageGroups getPageGroups();
    String getPageNumberString(int pageNum);
    BasePagerAdapter<PageGroup, PageGroups> getPagesAdapter();
    ReaderPager getViewPager();
    void setBackgroundColorValue(String pageColorBg);
    /**
     * No-argument form of getPageNumberLabel; the earlier overload takes an index.
     */
    String getPageNumberLabel();
    void loadPages(List<BaseReaderPage> pages, boolean update);
}
