/*
 * Pairs a section name with the page it starts on, and can be written to a Parcel or serialized.
 * The Parcel constructor reads name and then startPage, the same order writeToParcel writes them,
 * so the two must change together.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A named section of an edition and the page it starts on.
 */
public class ReaderSection implements Serializable, Parcelable {

    public String name;
    public int startPage;

    public ReaderSection() {
    }

    public ReaderSection(String name, int startPage) {
        this.name = name;
        this.startPage = startPage;
    }

    protected ReaderSection(Parcel in) {
        name = in.readString();
        startPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(startPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds sections, and arrays of them, from a Parcel through the protected constructor.
     */
    public static final Creator<ReaderSection> CREATOR = new Creator<ReaderSection>() {
        @Override
        public ReaderSection createFromParcel(Parcel in) {
            return new ReaderSection(in);
        }

        @Override
        public ReaderSection[] newArray(int size) {
            return new ReaderSection[size];
        }
    };
}
