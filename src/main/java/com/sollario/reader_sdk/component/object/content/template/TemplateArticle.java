/*
 * Full article record for template-based editions. It extends TemplateArticleStub's section name
 * and article GUID with headlines, byline, creation date, descriptions, share link, video and
 * image lists, section colour and order in the section. Only the two stub fields travel through a
 * Parcel: writeToParcel writes section name then GUID, and the Parcel constructor delegates to the
 * stub's reader, so every other field comes back null or 0. Its IContent methods return fixed
 * values (null, false or 0) and never read the instance's fields, so code that works through
 * IContent sees no id, key, path or URL for an article.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;

import com.sollario.reader_sdk.component.object.content.IContent;

import java.util.List;

public class TemplateArticle extends
        TemplateArticleStub implements
        IContent {

    /**
     * This and the other string fields below are null until their setters run, and none of them is
     * parcelled.
     */
    private String headline;

    private String shortHeadline;

    private String subHeadline;

    private String byline;

    private String dateCreated;

    private String articleTemplate;

    private String uniqueId;

    private String description;

    private String descriptionNoScript;

    private String textDescription;

    private String editionGuid;

    private String shareLink;

    /**
     * May be null; setVideos stores the caller's list reference.
     */
    private List<TemplateVideo> videos;

    /**
     * May be null; setImages stores the caller's list reference.
     */
    private List<TemplateImage> images;

    private String sectionColour;

    /**
     * Defaults to 0 and is not parcelled.
     */
    private int orderInSection;

    /**
     * Reads the articleGuid field inherited from TemplateArticleStub, the same field the stub's
     * own getter returns.
     */
    public String getArticleGuid() {
        return articleGuid;
    }

    public String getArticleTemplate() {
        return articleTemplate;
    }

    public String getByline() {
        return byline;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionNoScript() {
        return descriptionNoScript;
    }

    public String getEditionGuid() {
        return editionGuid;
    }

    public String getHeadline() {
        return headline;
    }

    public List<TemplateImage> getImages() {
        return images;
    }

    public int getOrderInSection() {
        return orderInSection;
    }

    /**
     * Colour of the section the article is associated to.
     */
    public String getSectionColour() {
        return sectionColour;
    }

    /**
     * Reads the protected sectionName inherited from the stub.
     */
    public String getSectionName() {
        return sectionName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShortHeadline() {
        return shortHeadline;
    }

    public String getSubHeadline() {
        return subHeadline;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public List<TemplateVideo> getVideos() {
        return videos;
    }

    /**
     * Writes the inherited field, so the value is parcelled.
     */
    public void setArticleGuid(String articleGuid) {
        this.articleGuid = articleGuid;
    }

    public void setArticleTemplate(String articleTemplate) {
        this.articleTemplate = articleTemplate;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionNoScript(String descriptionNoScript) {
        this.descriptionNoScript = descriptionNoScript;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImages(List<TemplateImage> images) {
        this.images = images;
    }

    public void setOrderInSection(int orderInSection) {
        this.orderInSection = orderInSection;
    }

    /**
     * Colour of the section the article is associated to.
     */
    public void setSectionColour(String sectionColour) {
        this.sectionColour = sectionColour;
    }

    /**
     * Writes the inherited field, so the value is parcelled.
     */
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShortHeadline(String shortHeadline) {
        this.shortHeadline = shortHeadline;
    }

    public void setSubHeadline(String subHeadline) {
        this.subHeadline = subHeadline;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVideos(List<TemplateVideo> list) {
        videos = list;
    }

    // Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same two strings in the same order as TemplateArticleStub.writeToParcel;
        // TemplateArticleStub(Parcel) reads them back.
        dest.writeString(this.sectionName);
        dest.writeString(this.articleGuid);
    }

    public TemplateArticle() {
    }

    public TemplateArticle(Parcel in) {
        // Restores only section name and GUID; the article's own fields keep their defaults.
        super(in);
    }

    /**
     * Declared here so unmarshalling yields a TemplateArticle rather than the stub's type through
     * the stub's CREATOR.
     */
    public static final Creator<TemplateArticle> CREATOR = new Creator<TemplateArticle>() {
        public TemplateArticle createFromParcel(Parcel source) {
            return new TemplateArticle(source);
        }

        public TemplateArticle[] newArray(int size) {
            return new TemplateArticle[size];
        }
    };

    /*** IContent Methods ***/

    @Override
    public boolean addContent(IContent iContent) {
        // Never merges the given content and always reports no change.
        return false;
    }

    @Override
    public String getId() {
        // Null even when uniqueId or articleGuid is set.
        return null;
    }

    @Override
    public String getFullPath() {
        // Null, as are the key, directory, file name, URL, page type, content type and display
        // name below.
        return null;
    }

    @Override
    public boolean hasContent() {
        // False, as are the cache, zip, encryption, bookmark and download flags below.
        return false;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getContentDir() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public boolean isFromCache() {
        return false;
    }

    @Override
    public boolean isFromZip() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public String getParentId() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getPageType() {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public boolean isBookmarked() {
        return false;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public long getLastModified() {
        // Always 0.
        return 0;
    }
}
