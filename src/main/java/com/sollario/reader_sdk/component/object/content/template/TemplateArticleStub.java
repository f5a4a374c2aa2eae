/*
 * Minimal article reference, a section name and an article GUID, that can be both Java-serialized
 * and parcelled. writeToParcel writes the section name then the GUID, and the Parcel constructor
 * reads them in that order. TemplateArticle reuses this layout, so both sides must keep that
 * order.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TemplateArticleStub implements
        Serializable, Parcelable {

    /**
     * Protected so TemplateArticle can read and set it directly.
     */
    protected String sectionName;

    protected String articleGuid;

    public String getArticleGuid() {
        return articleGuid;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setArticleGuid(String articleGuid) {
        this.articleGuid = articleGuid;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    // Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sectionName);
        dest.writeString(this.articleGuid);
    }

    public TemplateArticleStub() {
    }

    public TemplateArticleStub(Parcel in) {
        // The read order mirrors writeToParcel; swapping lines would swap the two values.
        this.sectionName = in.readString();
        this.articleGuid = in.readString();
    }

    public static final Parcelable.Creator<TemplateArticleStub> CREATOR = new Parcelable.Creator<TemplateArticleStub>() {
        public TemplateArticleStub createFromParcel(Parcel source) {
            return new TemplateArticleStub(source);
        }

        public TemplateArticleStub[] newArray(int size) {
            return new TemplateArticleStub[size];
        }
    };

}
