/*
 * Adds a custom unique id and an author to the fields of ReaderPage, and carries both through
 * copies and Parcels after the superclass's data.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

/**
 * A popup (popover article) page of an edition (Room entity {@code PopupPage}).
 */
public class PopupPage extends ReaderPage {

    private String mCustomUniqueId;
    private String mAuthor;

    public PopupPage() {
    }

    public PopupPage(PopupPage copy) {
        super(copy);
        // Guarded so that a null copy sets neither field here.
        if (copy != null) {
            mCustomUniqueId = copy.mCustomUniqueId;
            mAuthor = copy.mAuthor;
        }
    }

    public PopupPage(Parcel in) {
        super(in);
        // Read right after ReaderPage's fields, in the order writeToParcel writes them; both sides
        // must change together.
        mCustomUniqueId = in.readString();
        mAuthor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass's data, matching the Parcel constructor.
        dest.writeString(mCustomUniqueId);
        dest.writeString(mAuthor);
    }

    public String getCustomUniqueId() { return mCustomUniqueId; }

    public void setCustomUniqueId(String customUniqueId) { mCustomUniqueId = customUniqueId; }

    public String getAuthor() { return mAuthor; }

    public void setAuthor(String author) { mAuthor = author; }

    public static final Creator<PopupPage> CREATOR = new Creator<PopupPage>() {
        @Override
        public PopupPage createFromParcel(Parcel source) {
            return new PopupPage(source);
        }

        @Override
        public PopupPage[] newArray(int size) {
            return new PopupPage[size];
        }
    };
}
