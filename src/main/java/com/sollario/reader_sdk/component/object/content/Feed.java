/*
 * Holds text content as a String, read from a Parcel or decoded as UTF-8 from a Volley cache
 * entry's bytes. A zip location is parcelled with it. hasContent is true only for a non-empty
 * string, and getParentId always returns null.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import com.android.volley.Cache;

import java.nio.charset.StandardCharsets;

/**
 * Text content (a JSON or XML feed) read from the network, the cache or an edition zip.
 */
public class Feed extends SimpleContent<String> {

    private String mZipLocation;

    public Feed() {
    }

    public Feed(Parcel in) {
        super(in);
        // The content and then the zip location are read after SimpleContent's fields, in
        // writeToParcel's order.
        mContent = in.readString();
        mZipLocation = in.readString();
    }

    public Feed(Cache.Entry entry) {
        super(entry);
        // With a null entry or null data, the content is not set here. The zip location is never
        // taken from a cache entry.
        if (entry != null && entry.data != null) {
            mContent = new String(entry.data, StandardCharsets.UTF_8);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mContent);
        dest.writeString(mZipLocation);
    }

    @Override
    public boolean hasContent() {
        // An empty string counts as no content, just like null.
        return mContent != null && mContent.length() > 0;
    }

    @Override
    public String getParentId() {
        return null;
    }

    public String getZipLocation() {
        return mZipLocation;
    }

    public void setZipLocation(String zipLocation) {
        mZipLocation = zipLocation;
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}
