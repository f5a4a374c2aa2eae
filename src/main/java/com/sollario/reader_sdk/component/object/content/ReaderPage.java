/*
 * Extends the base page with file names, URLs, flags and a list of overlay media objects. The same
 * fields move through a copy constructor and a Parcel pair that must keep one order. addContent
 * takes a few empty URL, media and file fields from another page. The media list crosses the
 * Parcel as a single string made and read by MediaObject, and a null list stays null.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a PDF edition (Room entity {@code ReaderPage}): its page file, thumbnail and overlay
 * (media object) sources.
 */
public class ReaderPage extends BaseReaderPage {

    private boolean mLoadedSafely;
    /**
     * May be null or empty; addContent treats both as missing.
     */
    private List<MediaObject> mMediaObjects;
    private String mMediaObjectsFileName;
    private String mMediaObjectsUrl;
    private String mPageFileName;
    private boolean mPreview;
    private boolean mSuggestDoublePageMode;
    private String mThumbnailFileName;
    private String mThumbnailUrl;
    private String mThumbsPageId;
    private String mViewId;

    public ReaderPage() {
    }

    public ReaderPage(ReaderPage copy) {
        super(copy);
        if (copy != null) {
            mLoadedSafely = copy.mLoadedSafely;
            // A new list of the same media objects, so adding or removing objects on one copy
            // leaves the other's list as it was.
            mMediaObjects = copy.mMediaObjects == null ? null : new ArrayList<>(copy.mMediaObjects);
            mMediaObjectsFileName = copy.mMediaObjectsFileName;
            mMediaObjectsUrl = copy.mMediaObjectsUrl;
            mPageFileName = copy.mPageFileName;
            mPreview = copy.mPreview;
            mSuggestDoublePageMode = copy.mSuggestDoublePageMode;
            mThumbnailFileName = copy.mThumbnailFileName;
            mThumbnailUrl = copy.mThumbnailUrl;
            mThumbsPageId = copy.mThumbsPageId;
            mViewId = copy.mViewId;
        }
    }

    public ReaderPage(Parcel in) {
        // The superclass reads its part first, then the fields follow in exactly the order
        // writeToParcel writes them; a new field must go in at the same spot in both.
        super(in);
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        mLoadedSafely = in.readByte() != 0;
        String media = in.readString();
        // A null string stands for a null list, as writeToParcel writes it; any other string is
        // turned back into a list by MediaObject.
        mMediaObjects = media == null ? null : MediaObject.listFromString(media);
        mMediaObjectsFileName = in.readString();
        mMediaObjectsUrl = in.readString();
        mPageFileName = in.readString();
        mPreview = in.readByte() != 0;
        mSuggestDoublePageMode = in.readByte() != 0;
        mThumbnailFileName = in.readString();
        mThumbnailUrl = in.readString();
        mThumbsPageId = in.readString();
        mViewId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mLoadedSafely ? 1 : 0));
        // The list is packed into one string by MediaObject.listToString, and a null list is
        // written as a null string, which the Parcel constructor turns back into null.
        dest.writeString(mMediaObjects == null ? null : MediaObject.listToString(mMediaObjects));
        dest.writeString(mMediaObjectsFileName);
        dest.writeString(mMediaObjectsUrl);
        dest.writeString(mPageFileName);
        dest.writeByte((byte) (mPreview ? 1 : 0));
        dest.writeByte((byte) (mSuggestDoublePageMode ? 1 : 0));
        dest.writeString(mThumbnailFileName);
        dest.writeString(mThumbnailUrl);
        dest.writeString(mThumbsPageId);
        dest.writeString(mViewId);
    }

    @Override
    public boolean addContent(IContent content) {
        // Starts from the superclass result, so a change at either level is reported.
        boolean changed = super.addContent(content);
        if (content instanceof ReaderPage) {
            ReaderPage other = (ReaderPage) content;
            // Only the media list, media URL, thumbnail URL and page file name are taken, each
            // only when empty here and set in the other; a page with no thumbnail URL gets the
            // other's, and changed becomes true. The remaining fields are never copied from the
            // other page.
            if ((mMediaObjects == null || mMediaObjects.isEmpty()) && other.mMediaObjects != null && !other.mMediaObjects.isEmpty()) { mMediaObjects = other.mMediaObjects; changed = true; }
            if (TextUtils.isEmpty(mMediaObjectsUrl) && !TextUtils.isEmpty(other.mMediaObjectsUrl)) { mMediaObjectsUrl = other.mMediaObjectsUrl; changed = true; }
            if (TextUtils.isEmpty(mThumbnailUrl) && !TextUtils.isEmpty(other.mThumbnailUrl)) { mThumbnailUrl = other.mThumbnailUrl; changed = true; }
            if (TextUtils.isEmpty(mPageFileName) && !TextUtils.isEmpty(other.mPageFileName)) { mPageFileName = other.mPageFileName; changed = true; }
        }
        return changed;
    }

    public boolean isLoadedSafely() { return mLoadedSafely; }

    public void setLoadedSafely(boolean loadedSafely) { mLoadedSafely = loadedSafely; }

    public List<MediaObject> getMediaObjects() { return mMediaObjects; }

    public void setMediaObjects(List<MediaObject> mediaObjects) { mMediaObjects = mediaObjects; }

    public String getMediaObjectsFileName() { return mMediaObjectsFileName; }

    public void setMediaObjectsFileName(String mediaObjectsFileName) { mMediaObjectsFileName = mediaObjectsFileName; }

    public String getMediaObjectsUrl() { return mMediaObjectsUrl; }

    public void setMediaObjectsUrl(String mediaObjectsUrl) { mMediaObjectsUrl = mediaObjectsUrl; }

    public String getPageFileName() { return mPageFileName; }

    public void setPageFileName(String pageFileName) { mPageFileName = pageFileName; }

    public boolean isPreview() { return mPreview; }

    public void setPreview(boolean preview) { mPreview = preview; }

    public boolean isSuggestDoublePageMode() { return mSuggestDoublePageMode; }

    public void setSuggestDoublePageMode(boolean suggestDoublePageMode) { mSuggestDoublePageMode = suggestDoublePageMode; }

    public String getThumbnailFileName() { return mThumbnailFileName; }

    public void setThumbnailFileName(String thumbnailFileName) { mThumbnailFileName = thumbnailFileName; }

    /**
     * Answers the base page's thumbnail getter with this page's own URL field.
     */
    @Override
    public String getThumbnailUrl() { return mThumbnailUrl; }

    public void setThumbnailUrl(String thumbnailUrl) { mThumbnailUrl = thumbnailUrl; }

    public String getThumbsPageId() { return mThumbsPageId; }

    public void setThumbsPageId(String thumbsPageId) { mThumbsPageId = thumbsPageId; }

    public String getViewId() { return mViewId; }

    public void setViewId(String viewId) { mViewId = viewId; }

    /**
     * Android uses this to rebuild the page from a Parcel and to make arrays of it.
     */
    public static final Creator<ReaderPage> CREATOR = new Creator<ReaderPage>() {
        @Override
        public ReaderPage createFromParcel(Parcel source) {
            return new ReaderPage(source);
        }

        @Override
        public ReaderPage[] newArray(int size) {
            return new ReaderPage[size];
        }
    };
}
