/*
 * Holds content as a byte array, filled either from a Parcel or from a Volley cache entry's data.
 * hasContent is true only for a non-empty array, and getParentId always returns null.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import com.android.volley.Cache;

/**
 * Binary content (page PDFs, images, zips) read from the network, the cache or an edition zip.
 */
public class ByteContent extends SimpleContent<byte[]> {

    public ByteContent() {
    }

    public ByteContent(Parcel in) {
        super(in);
        // The bytes are read after SimpleContent's fields, matching the order in writeToParcel.
        mContent = in.createByteArray();
    }

    public ByteContent(Cache.Entry entry) {
        super(entry);
        if (entry != null) {
            // The entry's array is assigned directly, not copied. A null entry leaves the content
            // unset here.
            mContent = entry.data;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(mContent);
    }

    @Override
    public boolean hasContent() {
        // A zero-length array counts as no content, just like null.
        return mContent != null && mContent.length > 0;
    }

    @Override
    public String getParentId() {
        return null;
    }

    public static final Creator<ByteContent> CREATOR = new Creator<ByteContent>() {
        @Override
        public ByteContent createFromParcel(Parcel source) {
            return new ByteContent(source);
        }

        @Override
        public ByteContent[] newArray(int size) {
            return new ByteContent[size];
        }
    };
}
