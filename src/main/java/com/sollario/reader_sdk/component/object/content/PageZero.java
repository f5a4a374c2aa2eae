/*
 * Extends the base page with an offline image name, a web view URL and a list of sections, and
 * writes these to a Parcel after the base fields and reads them back in the same order.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import java.util.List;

/**
 * The intro page of an edition (Room entity {@code PageZero}): a web view URL, an image for
 * offline use and the edition's sections.
 */
public class PageZero extends BaseReaderPage {

    private String mOfflineImage;
    private String mWebviewUrl;
    private List<ReaderSection> mSections;

    public PageZero() {
    }

    public PageZero(Parcel in) {
        super(in);
        // Read after the base class's part, in the order writeToParcel writes; changing one order
        // without the other misreads every later field.
        mOfflineImage = in.readString();
        mWebviewUrl = in.readString();
        // createTypedArrayList returns null when a null list was written, so a page without
        // sections comes back with null.
        mSections = in.createTypedArrayList(ReaderSection.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mOfflineImage);
        dest.writeString(mWebviewUrl);
        dest.writeTypedList(mSections);
    }

    public String getOfflineImage() { return mOfflineImage; }

    public void setOfflineImage(String offlineImage) { mOfflineImage = offlineImage; }

    public String getWebviewUrl() { return mWebviewUrl; }

    public void setWebviewUrl(String webviewUrl) { mWebviewUrl = webviewUrl; }

    public List<ReaderSection> getSections() { return mSections; }

    public void setSections(List<ReaderSection> sections) { mSections = sections; }

    /**
     * Android uses this to rebuild the page from a Parcel and to make arrays of it.
     */
    public static final Creator<PageZero> CREATOR = new Creator<PageZero>() {
        @Override
        public PageZero createFromParcel(Parcel source) {
            return new PageZero(source);
        }

        @Override
        public PageZero[] newArray(int size) {
            return new PageZero[size];
        }
    };
}
