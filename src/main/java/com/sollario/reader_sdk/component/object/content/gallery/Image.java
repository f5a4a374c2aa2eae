/*
 * Holds one gallery picture's URL and caption, and can go into a Parcel or be serialized. The
 * Parcel constructor reads url and then caption, mirroring writeToParcel, so both orders must stay
 * aligned.
 */
package com.sollario.reader_sdk.component.object.content.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of an image gallery. Parcelable, so a gallery page can take it as an argument.
 */
public class Image implements Serializable, Parcelable {

    /**
     * Either field may be null, because writeString and readString carry null through a Parcel.
     */
    private String url;
    private String caption;

    public Image() {
    }

    protected Image(Parcel in) {
        url = in.readString();
        caption = in.readString();
    }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getCaption() { return caption; }

    public void setCaption(String caption) { this.caption = caption; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(caption);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds images, and arrays of them, from a Parcel through the protected constructor.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
