/*
 * A page of an edition built on BaseContent. It adds edition and publication guids, a name, page
 * count, page number, parent page, unique id, mIosPid, and a loaded page content that is not
 * parcelled. addContent takes the loaded content when handed a SimpleContent, or fills empty
 * fields when handed another page. hasContent is true only once that content holds data. The
 * page's parcel fields follow BaseContent's.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.text.TextUtils;

/**
 * One page of an edition: its place in the edition and, once loaded, its content (PDF bytes,
 * HTML...). The content id is the page guid.
 */
public abstract class BaseReaderPage extends BaseContent implements com.sollario.reader_sdk.component.listener.IBrowsable {

    protected String mEditionGuid;
    protected String mPubGuid;
    protected String mName;
    protected int mPageCount;
    protected int mPageNum;
    protected int mParentPage;
    protected String mUniqueId;
    protected String mIosPid;
    /**
     * Transient and not written to the parcel, so a page rebuilt from a Parcel has no content
     * until it is added again.
     */
    protected transient SimpleContent<?> mPageContent;

    public BaseReaderPage() {
    }

    /**
     * Copies every field. The page content object is shared with the source rather than
     * duplicated. A null source gives an empty page.
     */
    public BaseReaderPage(BaseReaderPage copy) {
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
            mEditionGuid = copy.mEditionGuid;
            mPubGuid = copy.mPubGuid;
            mName = copy.mName;
            mPageCount = copy.mPageCount;
            mPageNum = copy.mPageNum;
            mParentPage = copy.mParentPage;
            mUniqueId = copy.mUniqueId;
            mIosPid = copy.mIosPid;
            mPageContent = copy.mPageContent;
        }
    }

    /**
     * Base fields are read first through super, then these in writeToParcel's order.
     */
    public BaseReaderPage(Parcel in) {
        super(in);
        mEditionGuid = in.readString();
        mPubGuid = in.readString();
        mName = in.readString();
        mPageCount = in.readInt();
        mPageNum = in.readInt();
        mParentPage = in.readInt();
        mUniqueId = in.readString();
        mIosPid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mEditionGuid);
        dest.writeString(mPubGuid);
        dest.writeString(mName);
        dest.writeInt(mPageCount);
        dest.writeInt(mPageNum);
        dest.writeInt(mParentPage);
        dest.writeString(mUniqueId);
        dest.writeString(mIosPid);
    }

    @Override
    public boolean addContent(IContent content) {
        // The base merge runs first, so id, url and flags are filled from any IContent before the
        // type checks below.
        boolean changed = super.addContent(content);
        // A SimpleContent always replaces the current page content and always counts as a change,
        // even when it is the same object.
        if (content instanceof SimpleContent) {
            mPageContent = (SimpleContent<?>) content;
            changed = true;
        } else if (content instanceof BaseReaderPage) {
            BaseReaderPage other = (BaseReaderPage) content;
            if (TextUtils.isEmpty(mEditionGuid) && !TextUtils.isEmpty(other.mEditionGuid)) { mEditionGuid = other.mEditionGuid; changed = true; }
            if (TextUtils.isEmpty(mPubGuid) && !TextUtils.isEmpty(other.mPubGuid)) { mPubGuid = other.mPubGuid; changed = true; }
            if (TextUtils.isEmpty(mName) && !TextUtils.isEmpty(other.mName)) { mName = other.mName; changed = true; }
            if (TextUtils.isEmpty(mIosPid) && !TextUtils.isEmpty(other.mIosPid)) { mIosPid = other.mIosPid; changed = true; }
            if (TextUtils.isEmpty(mUniqueId) && !TextUtils.isEmpty(other.mUniqueId)) { mUniqueId = other.mUniqueId; changed = true; }
            // Content from another page is taken only when none is loaded here.
            if (mPageContent == null && other.mPageContent != null) { mPageContent = other.mPageContent; changed = true; }
        }
        return changed;
    }

    @Override
    public boolean hasContent() {
        // Needs both a content object and data inside it, so an empty ByteContent makes this
        // false.
        return mPageContent != null && mPageContent.hasContent();
    }

    @Override
    public String getParentId() {
        return mEditionGuid;
    }

    /** The page guid. */
    public String getPageId() {
        return mId;
    }

    public SimpleContent<?> getPageContent() { return mPageContent; }

    public void setPageContent(SimpleContent<?> pageContent) { mPageContent = pageContent; }

    /**
     * getContent and setContent read and write the same field as getPageContent and
     * setPageContent.
     */
    public SimpleContent<?> getContent() { return mPageContent; }

    public void setContent(SimpleContent<?> content) { mPageContent = content; }

    public String getEditionGuid() { return mEditionGuid; }

    public void setEditionGuid(String editionGuid) { mEditionGuid = editionGuid; }

    public String getPubGuid() { return mPubGuid; }

    public void setPubGuid(String pubGuid) { mPubGuid = pubGuid; }

    public String getName() { return mName; }

    public void setName(String name) { mName = name; }

    public int getPageCount() { return mPageCount; }

    public void setPageCount(int pageCount) { mPageCount = pageCount; }

    public int getPageNum() { return mPageNum; }

    public void setPageNum(int pageNum) { mPageNum = pageNum; }

    public int getParentPage() { return mParentPage; }

    public void setParentPage(int parentPage) { mParentPage = parentPage; }

    public String getUniqueId() { return mUniqueId; }

    public void setUniqueId(String uniqueId) { mUniqueId = uniqueId; }

    public String getIosPid() { return mIosPid; }

    public void setIosPid(String iosPid) { mIosPid = iosPid; }

    /**
     * Always null at this level.
     */
    public String getThumbnailUrl() { return null; }

    @Override
    public boolean equals(Object obj) {
        // A true result from super.equals means obj has this exact class, so the cast below cannot
        // fail.
        if (!super.equals(obj)) {
            return false;
        }
        BaseReaderPage other = (BaseReaderPage) obj;
        return TextUtils.equals(mEditionGuid, other.mEditionGuid) && mPageNum == other.mPageNum
                && TextUtils.equals(mIosPid, other.mIosPid);
    }

    @Override
    public int hashCode() {
        // Adds the page number to the base hash. Equal pages share page numbers and base fields,
        // so equal objects still hash alike.
        return super.hashCode() * 31 + mPageNum;
    }
}
