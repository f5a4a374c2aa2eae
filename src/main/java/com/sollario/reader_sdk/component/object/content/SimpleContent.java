/*
 * Generic base for content that wraps one payload of type T on top of BaseContent. Equality and
 * hashing follow the payload where they can. equals first treats a Feed as equal when its
 * getContent string is non-empty and equals the payload, and hashCode uses the payload's hash when
 * it is non-null; both otherwise fall back to BaseContent. The Cache.Entry constructor copies
 * location and origin details from a CachedObject. Any Throwable in these steps is wrapped in a
 * ContentException and handed to ReaderManager.reportError instead of being thrown.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

public abstract class SimpleContent<T> extends BaseContent {
    private static final String TAG = SimpleContent.class.getSimpleName();

    /**
     * Stays null until setContent is called; equals and hashCode read it directly.
     */
    protected T mContent;

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // Only a Feed argument gets the content comparison; any other object goes straight to
            // BaseContent's equals. The string comparison is true only when mContent is a String
            // with the same characters.
            if (obj instanceof Feed) {
                String compareStr = ((Feed) obj).getContent();
                if (!TextUtils.isEmpty(compareStr) && compareStr.equals(mContent)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        // Also reached after a reported exception, so equals still returns a result.
        return super.equals(obj);
    }

    public T getContent() {
        return this.mContent;
    }

    @Override
    public int hashCode() {
        try {
            // A null payload falls through to BaseContent's hash.
            if (mContent != null) {
                return mContent.hashCode();
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return super.hashCode();
    }

    public void setContent(T mContent) {
        this.mContent = mContent;
    }

    public SimpleContent() {
    }

    /**
     * Only the parent's fields are read from the parcel; mContent is not restored here and stays
     * null unless a subclass sets it.
     */
    public SimpleContent(Parcel in) {
        super(in);
    }

    public SimpleContent(Cache.Entry object) {
        try {
            // Any other kind of Cache.Entry leaves every BaseContent field at its default.
            if (object instanceof CachedObject) {
                CachedObject cachedObject = (CachedObject) object;
                setUrl(cachedObject.getUrl());
                setContentDir(cachedObject.getDirPath());
                setFileName(cachedObject.getFilename());
                setKey(cachedObject.getKey());
                setIsFromCache(cachedObject.isFromCache());
                setIsFromZip(cachedObject.isFromZip());
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
}
