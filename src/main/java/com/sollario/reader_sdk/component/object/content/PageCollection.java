/*
 * An edition as content. The content id is the edition guid and getParentId gives the publication
 * id. It holds a name, date, zip and popup-list urls and a page count, plus pages, page zero and
 * page groups that are not parcelled. Copies combine in two ways: addContent only fills what is
 * empty here, while mergeWith lets the other collection's set values win. setIsDownloaded pushes
 * the flag down to each page, and getPageCount falls back to the page list's size when no count
 * was stored.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of pages that is read as one (an edition): its guid is the content id, and the pages
 * carry the edition guid back.
 */
public class PageCollection extends BaseContent {

    protected String mPublicationId;
    protected String mName;
    protected String mDate;
    protected String mZipUrl;
    protected String mPopupListUrl;
    /**
     * 0 means no count was stored; getPageCount then uses the page list's size.
     */
    protected int mPageCount;
    /**
     * These three fields are transient and not parcelled. A collection restored from a Parcel has
     * no pages, page zero or groups, and hasContent stays false until they are set again.
     */
    protected transient List<? extends BaseReaderPage> mPages;
    protected transient PageZero mPageZero;
    protected transient PageGroups mPageGroups;

    public PageCollection() {
    }

    /**
     * Copies every field. The page list becomes a new ArrayList of the same page objects, so
     * adding or removing pages in the copy leaves the source's list alone. Page zero is shared,
     * and page groups are not copied at all.
     */
    public PageCollection(PageCollection copy) {
        if (copy != null) {
            mId = copy.mId;
            mUrl = copy.mUrl;
            mKey = copy.mKey;
            mContentDir = copy.mContentDir;
            mFileName = copy.mFileName;
            mDisplayName = copy.mDisplayName;
            mContentType = copy.mContentType;
            mPageType = copy.mPageType;
            mLastModified = copy.mLastModified;
            mIsFromZip = copy.mIsFromZip;
            mIsFromCache = copy.mIsFromCache;
            mIsDownloaded = copy.mIsDownloaded;
            mIsBookmarked = copy.mIsBookmarked;
            mIsEncrypted = copy.mIsEncrypted;
            mPublicationId = copy.mPublicationId;
            mName = copy.mName;
            mDate = copy.mDate;
            mZipUrl = copy.mZipUrl;
            mPopupListUrl = copy.mPopupListUrl;
            mPageCount = copy.mPageCount;
            mPages = copy.mPages == null ? null : new ArrayList<>(copy.mPages);
            mPageZero = copy.mPageZero;
        }
    }

    /**
     * Base fields are read first through super, then these in writeToParcel's order.
     */
    public PageCollection(Parcel in) {
        super(in);
        mPublicationId = in.readString();
        mName = in.readString();
        mDate = in.readString();
        mZipUrl = in.readString();
        mPopupListUrl = in.readString();
        mPageCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPublicationId);
        dest.writeString(mName);
        dest.writeString(mDate);
        dest.writeString(mZipUrl);
        dest.writeString(mPopupListUrl);
        dest.writeInt(mPageCount);
    }

    /**
     * Takes the pages (and the fields still empty here) from another copy of the same edition.
     */
    @Override
    public boolean addContent(IContent content) {
        // The base merge runs for any IContent; the fields below are merged only from another
        // PageCollection.
        boolean changed = super.addContent(content);
        if (content instanceof PageCollection) {
            PageCollection other = (PageCollection) content;
            if (TextUtils.isEmpty(mPublicationId) && !TextUtils.isEmpty(other.mPublicationId)) { mPublicationId = other.mPublicationId; changed = true; }
            if (TextUtils.isEmpty(mName) && !TextUtils.isEmpty(other.mName)) { mName = other.mName; changed = true; }
            if (TextUtils.isEmpty(mDate) && !TextUtils.isEmpty(other.mDate)) { mDate = other.mDate; changed = true; }
            if (TextUtils.isEmpty(mZipUrl) && !TextUtils.isEmpty(other.mZipUrl)) { mZipUrl = other.mZipUrl; changed = true; }
            if (TextUtils.isEmpty(mPopupListUrl) && !TextUtils.isEmpty(other.mPopupListUrl)) { mPopupListUrl = other.mPopupListUrl; changed = true; }
            // A count is taken only when none is stored: 0 here and 12 there gives 12, while 8
            // here keeps 8.
            if (mPageCount == 0 && other.mPageCount > 0) { mPageCount = other.mPageCount; changed = true; }
            // The other list is taken as the same object, only when this one is null or empty.
            if ((mPages == null || mPages.isEmpty()) && other.mPages != null && !other.mPages.isEmpty()) { mPages = other.mPages; changed = true; }
            if (mPageZero == null && other.mPageZero != null) { mPageZero = other.mPageZero; changed = true; }
        }
        return changed;
    }

    @Override
    public boolean hasContent() {
        // Pages are the content here, so an empty or missing list gives false.
        return mPages != null && !mPages.isEmpty();
    }

    @Override
    public String getParentId() {
        return mPublicationId;
    }

    public String getEditionGuid() {
        return mId;
    }

    public void setEditionGuid(String editionGuid) {
        mId = editionGuid;
    }

    public String getPubGuid() {
        return getPublicationId();
    }

    public String getPageId() {
        return getId();
    }

    /**
     * Always 0; getIosPid and getImage below always return null.
     */
    public int getPageNum() {
        return 0;
    }

    public String getIosPid() {
        return null;
    }

    public String getImage() {
        return null;
    }

    public String getPublicationId() { return mPublicationId; }

    public void setPublicationId(String publicationId) { mPublicationId = publicationId; }

    public String getName() { return mName; }

    public void setName(String name) { mName = name; }

    public String getDate() { return mDate; }

    public void setDate(String date) { mDate = date; }

    public String getZipUrl() { return mZipUrl; }

    public void setZipUrl(String zipUrl) { mZipUrl = zipUrl; }

    public String getPopupListUrl() { return mPopupListUrl; }

    public void setPopupListUrl(String popupListUrl) { mPopupListUrl = popupListUrl; }

    public int getPageCount() {
        // Only a stored count of zero falls back. Count 0 with 5 pages gives 5, count 3 with 5
        // pages gives 3, and count 0 with no list gives 0.
        if (mPageCount == 0 && mPages != null) {
            return mPages.size();
        }
        return mPageCount;
    }

    public void setPageCount(int pageCount) { mPageCount = pageCount; }

    /**
     * The element type is not checked here. Asking for a page subclass the list does not hold
     * fails only when an element is used as that type.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseReaderPage> List<T> getPages() { return (List<T>) mPages; }

    public void setPages(List<? extends BaseReaderPage> pages) { mPages = pages; }

    public PageZero getPageZero() { return mPageZero; }

    public void setPageZero(PageZero pageZero) { mPageZero = pageZero; }

    /**
     * The collection's flags follow through to its pages.
     */
    @Override
    public void setIsDownloaded(boolean isDownloaded) {
        // The collection's own flag is set first, then each non-null page gets the same value.
        // Pages set after this call are not updated, and only the downloaded flag is handled here.
        super.setIsDownloaded(isDownloaded);
        if (mPages != null) {
            for (BaseReaderPage page : mPages) {
                if (page != null) {
                    page.setIsDownloaded(isDownloaded);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Once super.equals has checked the class and base fields, these fields are compared too.
        // Pages, page zero and groups are not compared.
        if (!super.equals(obj)) {
            return false;
        }
        PageCollection other = (PageCollection) obj;
        return TextUtils.equals(mPublicationId, other.mPublicationId)
                && TextUtils.equals(mName, other.mName)
                && TextUtils.equals(mDate, other.mDate)
                && TextUtils.equals(mZipUrl, other.mZipUrl)
                && mPageCount == other.mPageCount;
    }

    @Override
    public int hashCode() {
        // Uses the base hash only. That stays consistent, because equal collections already agree
        // on the base fields.
        return super.hashCode();
    }

    /**
     * Takes every field the other collection holds (its values win), keeping this collection's
     * where the other has none.
     */
    public void mergeWith(PageCollection other) {
        // null and this same collection are no-ops.
        if (other == null || other == this) {
            return;
        }
        if (other.mId != null) mId = other.mId;
        if (other.mUrl != null) mUrl = other.mUrl;
        if (other.mKey != null) mKey = other.mKey;
        if (other.mContentDir != null) mContentDir = other.mContentDir;
        if (other.mFileName != null) mFileName = other.mFileName;
        if (other.mDisplayName != null) mDisplayName = other.mDisplayName;
        if (other.mContentType != null) mContentType = other.mContentType;
        if (other.mPageType != null) mPageType = other.mPageType;
        if (other.mLastModified != 0) mLastModified = other.mLastModified;
        // The flags have no unset state, so all five are copied as they are, even false over true.
        // Unlike addContent, a merge can clear downloaded. It also sets only this collection's
        // flag, not its pages'.
        mIsDownloaded = other.mIsDownloaded;
        mIsBookmarked = other.mIsBookmarked;
        mIsFromZip = other.mIsFromZip;
        mIsFromCache = other.mIsFromCache;
        mIsEncrypted = other.mIsEncrypted;
        if (other.mPublicationId != null) mPublicationId = other.mPublicationId;
        // Only null counts as absent: an empty name from the other replaces this one's name.
        if (other.mName != null) mName = other.mName;
        if (other.mDate != null) mDate = other.mDate;
        if (other.mZipUrl != null) mZipUrl = other.mZipUrl;
        if (other.mPopupListUrl != null) mPopupListUrl = other.mPopupListUrl;
        // A zero count, like a zero timestamp, counts as absent and keeps this collection's value.
        if (other.mPageCount != 0) mPageCount = other.mPageCount;
        // The page list is taken as the same object. Page groups are not merged.
        if (other.mPages != null) mPages = other.mPages;
        if (other.mPageZero != null) mPageZero = other.mPageZero;
    }

    public PageGroups getPageGroups() { return mPageGroups; }

    public void setPageGroups(PageGroups pageGroups) { mPageGroups = pageGroups; }

    public static final Creator<PageCollection> CREATOR = new Creator<PageCollection>() {
        @Override
        public PageCollection createFromParcel(Parcel source) {
            return new PageCollection(source);
        }

        @Override
        public PageCollection[] newArray(int size) {
            return new PageCollection[size];
        }
    };
}
