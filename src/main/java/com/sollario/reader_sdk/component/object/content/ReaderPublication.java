/*
 * Holds a publication's content fields plus a list of its editions and a separate edition count,
 * and can travel in a Parcel. The Parcel constructor reads in exactly the order writeToParcel
 * writes: base fields, then editions, then the count. addContent merges another publication's
 * editions into this one without duplicates, and hasContent reports whether any edition is
 * present.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A publication and (a page of) its editions, as the archive endpoints list them.
 */
public class ReaderPublication extends BaseContent {

    /**
     * Null until it is set, read from a parcel, or created by addContent.
     */
    private List<ReaderEdition> mEditions;
    /**
     * Kept apart from the list size, and addContent does not change it.
     */
    private int mEditionCount;

    public ReaderPublication() {
    }

    public ReaderPublication(Parcel in) {
        super(in);
        mEditions = in.createTypedArrayList(ReaderEdition.CREATOR);
        mEditionCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mEditions);
        dest.writeInt(mEditionCount);
    }

    @Override
    public boolean addContent(IContent content) {
        // Base fields merge first, so changed stays true if that merge reported a change, even
        // when no edition is added.
        boolean changed = super.addContent(content);
        if (content instanceof ReaderPublication) {
            List<ReaderEdition> others = ((ReaderPublication) content).mEditions;
            if (others != null) {
                if (mEditions == null) {
                    mEditions = new ArrayList<>();
                }
                for (ReaderEdition edition : others) {
                    // Membership is decided by contains, so the equality of ReaderEdition decides
                    // what counts as a duplicate. Example: editions [A, B] merged with [B, C]
                    // become [A, B, C], and the method returns true.
                    if (!mEditions.contains(edition)) {
                        mEditions.add(edition);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    @Override
    public boolean hasContent() {
        // Depends only on the list and not on mEditionCount, so a publication with a count but no
        // loaded editions reports no content.
        return mEditions != null && !mEditions.isEmpty();
    }

    @Override
    public String getParentId() {
        return null;
    }

    public List<ReaderEdition> getEditions() { return mEditions; }

    public void setEditions(List<ReaderEdition> editions) { mEditions = editions; }

    public int getEditionCount() { return mEditionCount; }

    public void setEditionCount(int editionCount) { mEditionCount = editionCount; }

    public static final Creator<ReaderPublication> CREATOR = new Creator<ReaderPublication>() {
        @Override
        public ReaderPublication createFromParcel(Parcel source) {
            return new ReaderPublication(source);
        }

        @Override
        public ReaderPublication[] newArray(int size) {
            return new ReaderPublication[size];
        }
    };
}
