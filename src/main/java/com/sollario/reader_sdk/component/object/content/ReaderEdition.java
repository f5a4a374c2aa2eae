/*
 * Extends a page collection for one edition with the edition's text fields, its sections and a
 * layout of article groups. Copies take the sections as a new list but hold the same article and
 * page layouts. addContent fills only fields that are still empty, while mergeWith lets the other
 * edition's non-null values win; both run the superclass step first. The article layout is
 * transient and left out of the Parcel, so an edition read back from a Parcel has none.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An e-paper edition (Room entity {@code ReaderEdition}): the edition feed's fields, its pages and
 * the article page groups. Editions sort by date.
 */
public class ReaderEdition extends PageCollection implements Comparable<ReaderEdition> {

    private String mLastModifiedString;
    private String mPopupListFileName;
    private String mPublicationName;
    private List<ReaderSection> mSections;
    /**
     * Held by reference and shared with copies, and with editions that take it in addContent or
     * mergeWith.
     */
    private transient PageGroups mArticles;

    public ReaderEdition() {
    }

    public ReaderEdition(ReaderEdition copy) {
        super(copy);
        if (copy != null) {
            mLastModifiedString = copy.mLastModifiedString;
            mPopupListFileName = copy.mPopupListFileName;
            mPublicationName = copy.mPublicationName;
            // A new list of the same section objects, so adding or removing sections on one copy
            // does not change the other.
            mSections = copy.mSections == null ? null : new ArrayList<>(copy.mSections);
            mArticles = copy.mArticles;
            // The superclass's page layout is taken by reference, not rebuilt.
            mPageGroups = copy.mPageGroups;
        }
    }

    public ReaderEdition(Parcel in) {
        super(in);
        mLastModifiedString = in.readString();
        mPopupListFileName = in.readString();
        mPublicationName = in.readString();
        // Read after the superclass part, in the order writeToParcel writes; the article layout is
        // not in the Parcel.
        mSections = in.createTypedArrayList(ReaderSection.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mLastModifiedString);
        dest.writeString(mPopupListFileName);
        dest.writeString(mPublicationName);
        dest.writeTypedList(mSections);
    }

    @Override
    public boolean addContent(IContent content) {
        // The superclass result is kept, so a change at either level is reported.
        boolean changed = super.addContent(content);
        if (content instanceof ReaderEdition) {
            ReaderEdition other = (ReaderEdition) content;
            // A field is filled only when it is empty here and set in the other; a null
            // publication name takes the other's name, but a name that is already set is kept.
            if (TextUtils.isEmpty(mLastModifiedString) && !TextUtils.isEmpty(other.mLastModifiedString)) { mLastModifiedString = other.mLastModifiedString; changed = true; }
            if (TextUtils.isEmpty(mPopupListFileName) && !TextUtils.isEmpty(other.mPopupListFileName)) { mPopupListFileName = other.mPopupListFileName; changed = true; }
            if (TextUtils.isEmpty(mPublicationName) && !TextUtils.isEmpty(other.mPublicationName)) { mPublicationName = other.mPublicationName; changed = true; }
            // An empty section list counts as missing, and the other edition's list is taken by
            // reference.
            if ((mSections == null || mSections.isEmpty()) && other.mSections != null && !other.mSections.isEmpty()) { mSections = other.mSections; changed = true; }
            if (mArticles == null && other.mArticles != null) { mArticles = other.mArticles; changed = true; }
        }
        return changed;
    }

    /**
     * Takes every field the other edition holds (its values win), keeping this edition's where
     * the other has none.
     */
    @Override
    public void mergeWith(PageCollection otherCollection) {
        super.mergeWith(otherCollection);
        // The superclass merge has already run, even when the other is not an edition or is this
        // one.
        if (!(otherCollection instanceof ReaderEdition) || otherCollection == this) {
            return;
        }
        ReaderEdition other = (ReaderEdition) otherCollection;
        // Only null is skipped, so an empty string or empty list from the other still replaces
        // this edition's value.
        if (other.mLastModifiedString != null) mLastModifiedString = other.mLastModifiedString;
        if (other.mPopupListFileName != null) mPopupListFileName = other.mPopupListFileName;
        if (other.mPublicationName != null) mPublicationName = other.mPublicationName;
        if (other.mSections != null) mSections = other.mSections;
        if (other.mArticles != null) mArticles = other.mArticles;
    }

    @Override
    public int compareTo(ReaderEdition another) {
        // A null date on either side counts as empty, so an undated edition sorts before a dated
        // one; dates compare as strings, character by character.
        String mine = mDate == null ? "" : mDate;
        String theirs = another == null || another.mDate == null ? "" : another.mDate;
        return mine.compareTo(theirs);
    }

    public String getLastModifiedString() { return mLastModifiedString; }

    public void setLastModifiedString(String lastModifiedString) { mLastModifiedString = lastModifiedString; }

    public String getPopupListFileName() { return mPopupListFileName; }

    public void setPopupListFileName(String popupListFileName) { mPopupListFileName = popupListFileName; }

    public String getPublicationName() { return mPublicationName; }

    public void setPublicationName(String publicationName) { mPublicationName = publicationName; }

    public List<ReaderSection> getSections() { return mSections; }

    public void setSections(List<ReaderSection> sections) { mSections = sections; }

    public PageGroups getArticles() { return mArticles; }

    public void setArticles(PageGroups articles) { mArticles = articles; }

    public static final Creator<ReaderEdition> CREATOR = new Creator<ReaderEdition>() {
        @Override
        public ReaderEdition createFromParcel(Parcel source) {
            return new ReaderEdition(source);
        }

        @Override
        public ReaderEdition[] newArray(int size) {
            return new ReaderEdition[size];
        }
    };
}
