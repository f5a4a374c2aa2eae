/*
 * Keeps a reader's pages sorted by page number and derives from them a list of PageGroup screens,
 * which it serves as a java.util.List. A change to the pages, the dual-page flag or the direction
 * goes through build, which makes new groups from mPages and replaces the whole list. Groups
 * handed out earlier therefore stay as they were. Lookups by page id or number search the sorted
 * pages, while index lookups use the groups, so an index here is a screen position, not a page
 * position.
 */
package com.sollario.reader_sdk.component.object.content;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An edition's pages laid out for reading, in page number order: one group per page, or in
 * dual-page mode the cover alone and then two pages a group. Reversed (right-to-left reading),
 * the groups and the pages within them run the other way.
 */
public class PageGroups extends java.util.AbstractList<PageGroup> {

    /**
     * The sorted page list that build reads; mGroups is derived from it.
     */
    private List<BaseReaderPage> mPages = new ArrayList<>();
    private List<PageGroup> mGroups = new ArrayList<>();
    private boolean mDualPageMode;
    private boolean mReversed;

    public PageGroups(List<? extends BaseReaderPage> pages) {
        if (pages != null) {
            mPages.addAll(pages);
        }
        // Sorting must come before build, which pairs neighbours in list order; Collections.sort
        // is stable, so pages with the same number keep their input order.
        sortPages();
        build();
    }

    public PageGroups(PageGroups other) {
        mPages = new ArrayList<>(other.mPages);
        mDualPageMode = other.mDualPageMode;
        mReversed = other.mReversed;
        // The group list is copied without a rebuild, so both objects hold the same PageGroup
        // instances until either of them rebuilds.
        mGroups = new ArrayList<>(other.mGroups);
    }

    private void sortPages() {
        Collections.sort(mPages, (a, b) -> Integer.compare(a.getPageNum(), b.getPageNum()));
    }

    private void build() {
        List<PageGroup> groups = new ArrayList<>();
        if (!mDualPageMode) {
            for (BaseReaderPage page : mPages) {
                // In single-page mode each page becomes its own group, in the left slot.
                groups.add(new PageGroup(page, true));
            }
        } else {
            int i = 0;
            if (!mPages.isEmpty()) {
                // In dual-page mode the first page stands alone in the right slot, and pairing
                // starts at index 1.
                groups.add(new PageGroup(mPages.get(0), false));
                i = 1;
            }
            for (; i < mPages.size(); i += 2) {
                BaseReaderPage left = mPages.get(i);
                BaseReaderPage right = i + 1 < mPages.size() ? mPages.get(i + 1) : null;
                // With six pages numbered 1 to 6 this gives [1 on the right], [2,3], [4,5], [6 on
                // the left]; an odd page left at the end goes alone on the left.
                groups.add(right == null ? new PageGroup(left, true) : new PageGroup(left, right));
            }
        }
        if (mReversed) {
            // Reversed, the six-page example becomes [6], [5,4], [3,2], [1 on the right]: the
            // group order flips and spreads swap sides, while lone pages keep their slot.
            Collections.reverse(groups);
            for (PageGroup group : groups) {
                if (group.hasBoth()) {
                    BaseReaderPage left = group.getLeft();
                    group.setLeft(group.getRight());
                    group.setRight(left);
                }
            }
        }
        mGroups = groups;
    }

    @Override
    public PageGroup get(int index) {
        // Returns null for any index outside the groups instead of throwing.
        return index >= 0 && index < mGroups.size() ? mGroups.get(index) : null;
    }

    @Override
    public PageGroup set(int index, PageGroup group) {
        // The replacement lasts only until the next build, which makes the groups from mPages
        // again.
        return mGroups.set(index, group);
    }

    @Override
    public int size() {
        return mGroups.size();
    }

    @Override
    public Iterator<PageGroup> iterator() {
        return mGroups.iterator();
    }

    /** The pages in page number order. */
    public List<BaseReaderPage> getPageList() {
        // A copy, so editing it does not change the layout.
        return new ArrayList<>(mPages);
    }

    public int getPageCount() {
        return mPages.size();
    }

    public int getFirstPageIndex() {
        // Reversed, the first page sits in the last group, so the first index is size minus 1; -1
        // when there are no groups.
        return mGroups.isEmpty() ? -1 : (mReversed ? mGroups.size() - 1 : 0);
    }

    public int getLastPageIndex() {
        return mGroups.isEmpty() ? -1 : (mReversed ? 0 : mGroups.size() - 1);
    }

    public boolean isFirstPage(BaseReaderPage page) {
        // Compares page numbers against the lowest-numbered page, so the reading direction does
        // not change the answer.
        return page != null && !mPages.isEmpty() && mPages.get(0).getPageNum() == page.getPageNum();
    }

    public boolean isLastPage(BaseReaderPage page) {
        return page != null && !mPages.isEmpty() && mPages.get(mPages.size() - 1).getPageNum() == page.getPageNum();
    }

    /** The index of the group with this id, or -1. */
    public int getIndexForId(String groupId) {
        for (int i = 0; i < mGroups.size(); i++) {
            // Group ids join page ids, so in dual-page mode a single page's id does not find the
            // spread that holds it.
            if (TextUtils.equals(mGroups.get(i).getId(), groupId)) {
                return i;
            }
        }
        return -1;
    }

    public int getIndexForPage(BaseReaderPage page) {
        return page == null ? -1 : getIndexForPnum(page.getPageNum());
    }

    public int getIndexForPnum(int pageNum) {
        for (int i = 0; i < mGroups.size(); i++) {
            // Gives the screen index that holds the page number; in the six-page dual layout, page
            // 5 is at index 2.
            if (mGroups.get(i).getPageByPnum(pageNum) != null) {
                return i;
            }
        }
        return -1;
    }

    public BaseReaderPage getPageById(String pageId) {
        for (BaseReaderPage page : mPages) {
            if (TextUtils.equals(page.getPageId(), pageId)) {
                return page;
            }
        }
        return null;
    }

    /** The first page of the group at this index. */
    public BaseReaderPage getPageByIndex(int index) {
        PageGroup group = get(index);
        return group == null ? null : group.getPage();
    }

    public BaseReaderPage getPageByPnum(int pageNum) {
        for (BaseReaderPage page : mPages) {
            if (page.getPageNum() == pageNum) {
                return page;
            }
        }
        return null;
    }

    public boolean isReversed() {
        return mReversed;
    }

    public void reversePages() {
        mReversed = !mReversed;
        // Each call flips the direction, so two calls bring back the first layout.
        build();
    }

    public void setDualPageMode(boolean dualPageMode) {
        // Rebuilding only on a real change keeps the existing groups when the mode stays the same.
        if (mDualPageMode != dualPageMode) {
            mDualPageMode = dualPageMode;
            build();
        }
    }

    public boolean isDualPageMode() {
        return mDualPageMode;
    }

    /**
     * Replaces the stored page with the same page id; returns the index of its group, or -1 when
     * the page is not one of these.
     */
    public int setPage(BaseReaderPage newPage) {
        if (newPage == null) {
            return -1;
        }
        for (int i = 0; i < mPages.size(); i++) {
            // The page is matched by id; after the rebuild its group is found by the new page's
            // number.
            if (TextUtils.equals(mPages.get(i).getPageId(), newPage.getPageId())) {
                mPages.set(i, newPage);
                build();
                return getIndexForPage(newPage);
            }
        }
        return -1;
    }

    /**
     * Takes a new page list and lays it out again in the given mode, keeping the reading
     * direction unless asked to turn it round.
     */
    public void update(List<? extends BaseReaderPage> pages, boolean dualPageMode, boolean reversePages) {
        // A new list replaces the old one, so the caller's list is never held.
        mPages = new ArrayList<>();
        if (pages != null) {
            mPages.addAll(pages);
        }
        sortPages();
        mDualPageMode = dualPageMode;
        // true flips the current direction instead of setting it, so two updates with true leave
        // the direction as it was.
        if (reversePages) {
            mReversed = !mReversed;
        }
        build();
    }
}
