/*
 * Carries per-edition display rules: an autolive flag, article view and phone template names, and
 * string lists naming what to exclude or show per section and article. It can travel between
 * Android components as a Parcelable, and can also be Java-serialized. For the Parcelable route,
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 */
package com.sollario.reader_sdk.component.object.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PSConfigEditionRules implements Serializable, Parcelable {

    private boolean autolive;
    private String articleview;
    private String phoneTemplate;
    private List<String> excludedSectionRibbon;
    private List<String> excludedSectionPages;
    private List<String> excludedArticlePages;
    private List<String> showSectionOnArticleView;
    private List<String> showHeaderOnSection;

    public PSConfigEditionRules() {}

    public String getArticleview() {
        return articleview;
    }

    public List<String> getExcludedArticlePages() {
        return excludedArticlePages;
    }

    public List<String> getExcludedSectionPages() {
        return excludedSectionPages;
    }

    public List<String> getExcludedSectionRibbon() {
        return excludedSectionRibbon;
    }

    public String getPhoneTemplate() {
        return phoneTemplate;
    }

    public List<String> getShowHeaderOnSection() {
        return showHeaderOnSection;
    }

    public List<String> getShowSectionOnArticleView() {
        return showSectionOnArticleView;
    }

    public boolean isAutolive() {
        return this.autolive;
    }

    public void setArticleview(String articleview) {
        this.articleview = articleview;
    }

    public void setAutolive(boolean autolive) {
        this.autolive = autolive;
    }

    public void setExcludedArticlePages(List<String> excludedArticlePages) {
        this.excludedArticlePages = excludedArticlePages;
    }

    public void setExcludedSectionPages(List<String> excludedSectionPages) {
        this.excludedSectionPages = excludedSectionPages;
    }

    public void setExcludedSectionRibbon(List<String> excludedSectionRibbon) {
        this.excludedSectionRibbon = excludedSectionRibbon;
    }

    public void setPhoneTemplate(String phoneTemplate) {
        this.phoneTemplate = phoneTemplate;
    }

    public void setShowHeaderOnSection(List<String> showHeaderOnSection) {
        this.showHeaderOnSection = showHeaderOnSection;
    }

    public void setShowSectionOnArticleView(List<String> showSectionOnArticleView) {
        this.showSectionOnArticleView = showSectionOnArticleView;
    }

    /**
     * Returns 0 because no field is a file descriptor needing special marshalling flags.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the Android Parcel machinery rebuild instances through the Parcel constructor; newArray
     * only allocates an array of null slots.
     */
    public static final Creator<PSConfigEditionRules> CREATOR = new Creator<PSConfigEditionRules>() {
        public PSConfigEditionRules createFromParcel(Parcel parcel) {
            return new PSConfigEditionRules(parcel);
        }

        public PSConfigEditionRules[] newArray(int size) {
            return new PSConfigEditionRules[size];
        }
    };

    /**
     * The field order here is the wire format, and the Parcel constructor reads the same sequence.
     * Adding, removing or reordering a field must therefore change both methods together, or later
     * values are read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (this.autolive ? 1 : 0));
        dest.writeString(this.articleview);
        dest.writeString(this.phoneTemplate);
        // A null list is written as a marker that createStringArrayList turns back into null, so
        // unset lists stay null after the round trip.
        dest.writeStringList(this.excludedSectionRibbon);
        dest.writeStringList(this.excludedSectionPages);
        dest.writeStringList(this.excludedArticlePages);
        dest.writeStringList(this.showSectionOnArticleView);
        dest.writeStringList(this.showHeaderOnSection);
    }

    /**
     * Lists that are read back arrive as ArrayList instances, whatever List type was originally
     * set.
     */
    public PSConfigEditionRules(Parcel in) {
        // Any non-zero byte reads as true, matching the 1 that writeToParcel writes for true.
        this.autolive = in.readByte() != 0;
        this.articleview = in.readString();
        this.phoneTemplate = in.readString();
        this.excludedSectionRibbon = in.createStringArrayList();
        this.excludedSectionPages = in.createStringArrayList();
        this.excludedArticlePages = in.createStringArrayList();
        this.showSectionOnArticleView = in.createStringArrayList();
        this.showHeaderOnSection = in.createStringArrayList();
    }
}
