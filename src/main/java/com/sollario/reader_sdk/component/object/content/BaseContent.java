/*
 * Base state for stored content: an id, source url and key, storage directory and file name, type
 * strings, a modification time and five flags. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and subclasses append their own fields after the call to
 * super, so any change to the order must be made on both sides. addContent merges a second copy
 * into this one without overwriting what is already set. equals and hashCode use only a subset of
 * the fields.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The fields every stored piece of content shares (the base columns of the content tables).
 */
public abstract class BaseContent implements IContent, Parcelable {

    protected String mId;
    protected String mUrl;
    protected String mKey;
    protected String mContentDir;
    protected String mFileName;
    protected String mDisplayName;
    protected String mContentType;
    protected String mPageType;
    protected long mLastModified;
    protected boolean mIsFromZip;
    protected boolean mIsFromCache;
    protected boolean mIsDownloaded;
    protected boolean mIsBookmarked;
    protected boolean mIsEncrypted;

    public BaseContent() {
    }

    /**
     * Reads eight strings, one long and then five flag bytes, in writeToParcel's order. A mismatch
     * shifts every later field, including the ones subclasses read after this constructor.
     */
    public BaseContent(Parcel in) {
        mId = in.readString();
        mUrl = in.readString();
        mKey = in.readString();
        mContentDir = in.readString();
        mFileName = in.readString();
        mDisplayName = in.readString();
        mContentType = in.readString();
        mPageType = in.readString();
        mLastModified = in.readLong();
        // Booleans travel as bytes: any non-zero byte reads as true, matching the 1 or 0 written
        // in writeToParcel.
        mIsFromZip = in.readByte() != 0;
        mIsFromCache = in.readByte() != 0;
        mIsDownloaded = in.readByte() != 0;
        mIsBookmarked = in.readByte() != 0;
        mIsEncrypted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mUrl);
        dest.writeString(mKey);
        dest.writeString(mContentDir);
        dest.writeString(mFileName);
        dest.writeString(mDisplayName);
        dest.writeString(mContentType);
        dest.writeString(mPageType);
        dest.writeLong(mLastModified);
        dest.writeByte((byte) (mIsFromZip ? 1 : 0));
        dest.writeByte((byte) (mIsFromCache ? 1 : 0));
        dest.writeByte((byte) (mIsDownloaded ? 1 : 0));
        dest.writeByte((byte) (mIsBookmarked ? 1 : 0));
        dest.writeByte((byte) (mIsEncrypted ? 1 : 0));
    }

    /**
     * 0 means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public abstract String getParentId();

    /**
     * Fills the fields still empty here from another piece of the same content; returns whether
     * anything changed.
     */
    @Override
    public boolean addContent(IContent content) {
        // Merging with null or with itself is a no-op that reports no change.
        if (content == null || content == this) {
            return false;
        }
        boolean changed = false;
        // Each string is taken only when this one is null or empty and the other's is not, so
        // existing values win. For example, mUrl "a" with the other's url "b" keeps "a".
        if (TextUtils.isEmpty(mId) && !TextUtils.isEmpty(content.getId())) { mId = content.getId(); changed = true; }
        if (TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(content.getUrl())) { mUrl = content.getUrl(); changed = true; }
        if (TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(content.getKey())) { mKey = content.getKey(); changed = true; }
        if (TextUtils.isEmpty(mContentDir) && !TextUtils.isEmpty(content.getContentDir())) { mContentDir = content.getContentDir(); changed = true; }
        if (TextUtils.isEmpty(mFileName) && !TextUtils.isEmpty(content.getFileName())) { mFileName = content.getFileName(); changed = true; }
        if (TextUtils.isEmpty(mDisplayName) && !TextUtils.isEmpty(content.getDisplayName())) { mDisplayName = content.getDisplayName(); changed = true; }
        if (TextUtils.isEmpty(mContentType) && !TextUtils.isEmpty(content.getContentType())) { mContentType = content.getContentType(); changed = true; }
        if (TextUtils.isEmpty(mPageType) && !TextUtils.isEmpty(content.getPageType())) { mPageType = content.getPageType(); changed = true; }
        // The timestamp takes the larger value instead: 100 here and 250 there gives 250. An equal
        // or smaller value leaves it unchanged and is not counted as a change.
        if (content.getLastModified() > mLastModified) { mLastModified = content.getLastModified(); changed = true; }
        // A merge can turn downloaded and bookmarked on but never off. The zip, cache and
        // encrypted flags are not merged at all.
        if (!mIsDownloaded && content.isDownloaded()) { mIsDownloaded = true; changed = true; }
        if (!mIsBookmarked && content.isBookmarked()) { mIsBookmarked = true; changed = true; }
        return changed;
    }

    @Override
    public boolean hasContent() {
        // Returns false at this level; subclasses override it with their own test.
        return false;
    }

    /**
     * Joins directory and file name with one slash: "dir" and "a.pdf" give "dir/a.pdf", and so
     * does "dir/". If either part is null or empty, the other is returned alone, which may itself
     * be null.
     */
    @Override
    public String getFullPath() {
        if (TextUtils.isEmpty(mContentDir)) {
            return mFileName;
        }
        if (TextUtils.isEmpty(mFileName)) {
            return mContentDir;
        }
        return mContentDir.endsWith("/") ? mContentDir + mFileName : mContentDir + "/" + mFileName;
    }

    @Override
    public String getId() { return mId; }

    public void setId(String id) { mId = id; }

    @Override
    public String getUrl() { return mUrl; }

    public void setUrl(String url) { mUrl = url; }

    @Override
    public String getKey() { return mKey; }

    public void setKey(String key) { mKey = key; }

    @Override
    public String getContentDir() { return mContentDir; }

    public void setContentDir(String contentDir) { mContentDir = contentDir; }

    @Override
    public String getFileName() { return mFileName; }

    public void setFileName(String fileName) { mFileName = fileName; }

    @Override
    public String getDisplayName() { return mDisplayName; }

    public void setDisplayName(String displayName) { mDisplayName = displayName; }

    @Override
    public String getContentType() { return mContentType; }

    public void setContentType(String contentType) { mContentType = contentType; }

    @Override
    public String getPageType() { return mPageType; }

    public void setPageType(String pageType) { mPageType = pageType; }

    @Override
    public long getLastModified() { return mLastModified; }

    public void setLastModified(long lastModified) { mLastModified = lastModified; }

    @Override
    public boolean isFromZip() { return mIsFromZip; }

    public void setIsFromZip(boolean isFromZip) { mIsFromZip = isFromZip; }

    @Override
    public boolean isFromCache() { return mIsFromCache; }

    public void setIsFromCache(boolean isFromCache) { mIsFromCache = isFromCache; }

    @Override
    public boolean isDownloaded() { return mIsDownloaded; }

    public void setIsDownloaded(boolean isDownloaded) { mIsDownloaded = isDownloaded; }

    @Override
    public boolean isBookmarked() { return mIsBookmarked; }

    public void setIsBookmarked(boolean isBookmarked) { mIsBookmarked = isBookmarked; }

    @Override
    public boolean isEncrypted() { return mIsEncrypted; }

    public void setIsEncrypted(boolean isEncrypted) { mIsEncrypted = isEncrypted; }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a base-typed one.
     * Display name, content type and the zip, cache and encrypted flags are left out of the
     * comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseContent other = (BaseContent) obj;
        return new EqualsBuilder()
                .append(mId, other.mId)
                .append(mUrl, other.mUrl)
                .append(mKey, other.mKey)
                .append(mContentDir, other.mContentDir)
                .append(mFileName, other.mFileName)
                .append(mPageType, other.mPageType)
                .append(mLastModified, other.mLastModified)
                .append(mIsDownloaded, other.mIsDownloaded)
                .append(mIsBookmarked, other.mIsBookmarked)
                .isEquals();
    }

    /**
     * Hashes the same fields that equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mId)
                .append(mUrl)
                .append(mKey)
                .append(mContentDir)
                .append(mFileName)
                .append(mPageType)
                .append(mLastModified)
                .append(mIsDownloaded)
                .append(mIsBookmarked)
                .toHashCode();
    }
}
