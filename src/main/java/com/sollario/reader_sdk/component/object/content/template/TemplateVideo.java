/*
 * Holds a template video's id, caption, image url, account id and account policy string, exposing
 * them through IContent. getId and getKey both return the video id, getUrl returns the image url
 * and getDisplayName returns the caption. Content type, page type, parent id and the file fields
 * are null or zero. It is both Serializable and Parcelable, and the parcel carries all five
 * strings.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.content.IContent;

import java.io.Serializable;

public class TemplateVideo implements IContent, Serializable, Parcelable {

    private String videoId;
    private String videoCaption;
    private String videoImageUrl;
    private String videoAccountId;
    private String videoAccountPolicy;
    public TemplateVideo()
    {
    	
    }
    @Override
    public String getDisplayName() {
        return videoCaption;
    }

    @Override
    public String getContentType() {
        return null;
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

    @Override
    public long getLastModified() {
        return 0;
    }

    public String getId() {
        return videoId;
    }

    public String getKey() {
        return videoId;
    }

    public String getPageType() {
        return null;
    }

    /**
     * Returns videoImageUrl, the same value as getVideoImageUrl.
     */
    public String getUrl() {
        return videoImageUrl;
    }

    public String getVideoAccountId() {
        return this.videoAccountId;
    }

    public String getVideoAccountPolicy() {
        return this.videoAccountPolicy;
    }

    public String getVideoCaption() {
        return this.videoCaption;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoImageUrl() {
        return this.videoImageUrl;
    }

    @Override
    public String getParentId() {
        return null;
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    public void setVideoAccountId(String videoAccountId) {
        this.videoAccountId = videoAccountId;
    }

    public void setVideoAccountPolicy(String videoAccountPolicy) {
        this.videoAccountPolicy = videoAccountPolicy;
    }

    public void setVideoCaption(String videoCaption) {
        this.videoCaption = videoCaption;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoCaption);
        dest.writeString(videoImageUrl);
        dest.writeString(videoAccountId);
        dest.writeString(videoAccountPolicy);
    }

    public static final Creator<TemplateVideo> CREATOR = new Creator<TemplateVideo>() {
        @Override
        public TemplateVideo createFromParcel(Parcel in) {
            return new TemplateVideo(in);
        }

        @Override
        public TemplateVideo[] newArray(int size) {
            return new TemplateVideo[size];
        }
    };

    /**
     * Restores each field from the parcel; a string written as null by writeString reads back as
     * null.
     */
    public TemplateVideo(Parcel in) {
        this.videoId = in.readString();
        this.videoCaption = in.readString();
        this.videoImageUrl = in.readString();
        this.videoAccountId = in.readString();
        this.videoAccountPolicy = in.readString();
    }

    /**
     * Never accepts child content, and every state query after it returns false.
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
