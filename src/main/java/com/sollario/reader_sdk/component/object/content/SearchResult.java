/*
 * Holds one search hit, a page number and a text string, on top of BaseContent's fields, and
 * carries it across Android Parcel boundaries. writeToParcel appends the page number and then the
 * text after the parent's data, and the Parcel constructor reads them back in that same order, so
 * the two must change together. Equality and hash code both combine the parent's result with these
 * two fields, which keeps equal objects on equal hashes.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings({"EqualsHashCode"})
public class SearchResult extends BaseContent {

    // Stays 0 until setPageNum is called; a parcel round trip carries whatever value is set.
    private int mPageNum = 0;

    private String mText;

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The int must come before the string here because SearchResult(Parcel) reads readInt then
        // readString.
        dest.writeInt(this.mPageNum);
        dest.writeString(this.mText);
    }

    public SearchResult() {
    }

    public SearchResult(Parcel in) {
        super(in);
        this.mPageNum = in.readInt();
        this.mText = in.readString();
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                appendSuper(super.hashCode()).
                append(this.mPageNum).
                append(this.mText).
                toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain SearchResult.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SearchResult model = (SearchResult) obj;

        return new EqualsBuilder().
                appendSuper(super.equals(obj)).
                append(this.mPageNum, model.mPageNum).
                append(this.mText, model.mText).
                isEquals();
    }

    @Override
    public String getParentId() {
        // Always null, whatever the other fields hold.
        return null;
    }
}
