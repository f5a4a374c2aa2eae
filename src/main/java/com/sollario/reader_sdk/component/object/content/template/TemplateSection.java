/*
 * Holds a template section: name, colour, logo url, section guid, edition guid, its full articles
 * and a nested advert map. getId returns the section guid, while getKey, getUrl, getParentId,
 * getPageType, getContentType and getDisplayName all return null. The file queries return null or
 * zero, and the state queries return false. It is both Serializable and Parcelable, but the parcel
 * carries only the name, colour, logo url and section guid.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.content.IContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TemplateSection implements Serializable, Parcelable, IContent {

    private String name;
    private String colour;
    private String logoUrl;
    private String sectionGuid;
    /**
     * A two-level map: each outer key maps to an inner map whose keys map to lists of strings. The
     * class only stores and returns it.
     */
    private HashMap<String, HashMap<String, List<String>>> adverts;
    private List<TemplateArticle> articles;
    private String editionGuid;

    public TemplateSection()
    {
    	
    }



    public HashMap<String, HashMap<String, List<String>>> getAdverts() {
        return this.adverts;
    }

    public List<TemplateArticle> getArticles() {
        return this.articles;
    }

    public String getColour() {
        return this.colour;
    }

    public String getEditionGuid() {
        return this.editionGuid;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    /**
     * Returns the same value as getSectionGuid.
     */
    public String getId() {
        return this.sectionGuid;
    }

    @Override
    public String getContentDir() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

    /**
     * Returns null rather than the guid, so getKey gives null for every section.
     */
    @Override
    public String getKey() {
        return null;
    }

    @Override
    public long getLastModified() {
        return 0;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String getParentId() {
        return null;
    }

    public String getPageType() {
        return null;
    }

    public String getSectionGuid() {
        return this.sectionGuid;
    }

    public String getUrl() {
        return null;
    }

    public void setAdverts(HashMap<String, HashMap<String, List<String>>> adverts) {
        this.adverts = adverts;
    }

    public void setArticles(List<TemplateArticle> articles) {
        this.articles = articles;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSectionGuid(String sectionGuid) {
        this.sectionGuid = sectionGuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(colour);
        dest.writeString(logoUrl);
        dest.writeString(sectionGuid);
    }

    public static final Creator<TemplateSection> CREATOR = new Creator<TemplateSection>() {
        @Override
        public TemplateSection createFromParcel(Parcel in) {
            return new TemplateSection(in);
        }

        @Override
        public TemplateSection[] newArray(int size) {
            return new TemplateSection[size];
        }
    };

    /**
     * Reads the four strings back in writeToParcel's order; swapping two reads would exchange
     * those fields, for example name and colour.
     */
    public TemplateSection(Parcel in) {
        this.name = in.readString();
        this.colour = in.readString();
        this.logoUrl = in.readString();
        this.sectionGuid = in.readString();
    }

    /**
     * Refuses child content by returning false, and every state query below also reports false.
     */
    @Override
    public boolean addContent(IContent content) {
        return false;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isFromZip() {
        return false;
    }

    @Override
    public boolean isFromCache() {
        return false;
    }

    @Override
    public boolean isBookmarked() {
        return false;
    }
}
