/*
 * Holds up to two reader pages, in a left and a right slot, as one screen position and answers the
 * content interface for them. getPages lists the filled slots, left first. The lookups, count, id,
 * encryption and content checks run over that list, while the other content getters delegate to
 * getPage, which returns the left page or else the right. Both slots may be null, and then the
 * getters give null, 0, -1 or false. The slots are plain mutable fields, so a group built with one
 * layout can be re-sided with the setters.
 */
package com.sollario.reader_sdk.component.object.content;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the reader shows at one position: a single page, or a left and a right page side by side.
 * The content getters answer for the first page of the group.
 */
public class PageGroup implements IContent {

    private BaseReaderPage mLeft;
    private BaseReaderPage mRight;

    public PageGroup() {
    }

    /**
     * A group of one page, placed on the left or (for a cover) on the right.
     */
    public PageGroup(BaseReaderPage page, boolean isLeft) {
        // With isLeft false a lone page goes in the right slot, and getPage still finds it because
        // it falls back to mRight.
        if (isLeft) {
            mLeft = page;
        } else {
            mRight = page;
        }
    }

    public PageGroup(BaseReaderPage left, BaseReaderPage right) {
        mLeft = left;
        mRight = right;
    }

    public BaseReaderPage getLeft() { return mLeft; }

    public void setLeft(BaseReaderPage left) { mLeft = left; }

    public BaseReaderPage getRight() { return mRight; }

    public void setRight(BaseReaderPage right) { mRight = right; }

    public boolean hasLeft() { return mLeft != null; }

    public boolean hasRight() { return mRight != null; }

    public boolean hasBoth() { return mLeft != null && mRight != null; }

    /**
     * Counts as a spread only when both slots are filled, so a lone cover on the right is not
     * dual.
     */
    public boolean isDualPage() { return hasBoth(); }

    /** The first page of the group. */
    public BaseReaderPage getPage() {
        return mLeft != null ? mLeft : mRight;
    }

    /** The group's pages in order: 0 is the first. */
    public BaseReaderPage getPage(int index) {
        List<BaseReaderPage> pages = getPages();
        // An out-of-range index gives null instead of throwing; with only a right page, index 0 is
        // that page and 1 is null.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public List<BaseReaderPage> getPages() {
        // A fresh list on each call, so callers can change it without touching the slots.
        List<BaseReaderPage> pages = new ArrayList<>(2);
        if (mLeft != null) pages.add(mLeft);
        if (mRight != null) pages.add(mRight);
        return pages;
    }

    public BaseReaderPage getPageById(String pageId) {
        for (BaseReaderPage page : getPages()) {
            // TextUtils.equals treats two nulls as equal, so a null pageId matches the first page
            // whose id is null.
            if (TextUtils.equals(page.getPageId(), pageId)) {
                return page;
            }
        }
        return null;
    }

    public BaseReaderPage getPageByPnum(int pageNum) {
        for (BaseReaderPage page : getPages()) {
            // The first match wins, left before right.
            if (page.getPageNum() == pageNum) {
                return page;
            }
        }
        return null;
    }

    public int getPageCount() {
        return getPages().size();
    }

    public String getPageId() {
        BaseReaderPage page = getPage();
        return page == null ? null : page.getPageId();
    }

    public int getPageNum() {
        BaseReaderPage page = getPage();
        // -1 stands for a group with no page.
        return page == null ? -1 : page.getPageNum();
    }

    /** The ids of the group's pages joined, so a spread and its single pages differ. */
    @Override
    public String getId() {
        // Uses each page's getId, not getPageId; pages with ids a and b give a_b, and a single
        // page gives its own id with no underscore.
        StringBuilder id = new StringBuilder();
        for (BaseReaderPage page : getPages()) {
            if (id.length() > 0) id.append('_');
            id.append(page.getId());
        }
        return id.toString();
    }

    @Override
    public boolean addContent(IContent content) {
        // Content is merged only into the first page, so the right page of a spread is left
        // unchanged; a group with no page returns false.
        BaseReaderPage page = getPage();
        return page != null && page.addContent(content);
    }

    @Override
    public boolean hasContent() {
        // Any page without content makes the group false; the final getPage check makes a group
        // with no pages false as well.
        for (BaseReaderPage page : getPages()) {
            if (!page.hasContent()) {
                return false;
            }
        }
        return getPage() != null;
    }

    @Override
    public String getUrl() { return getPage() == null ? null : getPage().getUrl(); }

    @Override
    public String getKey() { return getPage() == null ? null : getPage().getKey(); }

    @Override
    public String getParentId() { return getPage() == null ? null : getPage().getParentId(); }

    @Override
    public String getContentDir() { return getPage() == null ? null : getPage().getContentDir(); }

    @Override
    public String getContentType() { return getPage() == null ? null : getPage().getContentType(); }

    @Override
    public String getDisplayName() { return getPage() == null ? null : getPage().getDisplayName(); }

    @Override
    public String getFileName() { return getPage() == null ? null : getPage().getFileName(); }

    @Override
    public String getFullPath() { return getPage() == null ? null : getPage().getFullPath(); }

    @Override
    public String getPageType() { return getPage() == null ? null : getPage().getPageType(); }

    /**
     * 0 when the group has no page.
     */
    @Override
    public long getLastModified() { return getPage() == null ? 0 : getPage().getLastModified(); }

    @Override
    public boolean isBookmarked() { return getPage() != null && getPage().isBookmarked(); }

    @Override
    public boolean isDownloaded() { return getPage() != null && getPage().isDownloaded(); }

    @Override
    public boolean isEncrypted() {
        // Unlike the other flags, this is true if either page is encrypted, not only the first.
        for (BaseReaderPage page : getPages()) {
            if (page.isEncrypted()) return true;
        }
        return false;
    }

    @Override
    public boolean isFromCache() { return getPage() != null && getPage().isFromCache(); }

    @Override
    public boolean isFromZip() { return getPage() != null && getPage().isFromZip(); }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PageGroup)) return false;
        PageGroup other = (PageGroup) obj;
        // Equal when both slots hold equal pages by the pages' own equals, so the same page in the
        // left slot and in the right slot makes two different groups.
        return java.util.Objects.equals(mLeft, other.mLeft) && java.util.Objects.equals(mRight, other.mRight);
    }

    @Override
    public int hashCode() {
        // Hashes the same two slots that equals compares, so the two stay consistent.
        return java.util.Objects.hash(mLeft, mRight);
    }
}
