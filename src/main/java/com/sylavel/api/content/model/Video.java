/*
 * Video content holding duration, aspect ratio, access type, paid status, title and caption, along
 * with either a thumbnail Image or a plain thumbnail link. getImage gives callers a displayable
 * image, preferring the thumbnail Image and otherwise building one from the link. getCaption gives
 * a caption and falls back to the title.
 */
package com.sylavel.api.content.model;

import com.google.gson.annotations.SerializedName;

public class Video extends AbstractContent {
    private int duration;
    private String aspectRatio;
    private Image thumbnailImage;
    /**
     * Read from the image key, which holds a link string rather than an Image object.
     */
    @SerializedName("image")
    private String thumbnailLink;
    private String accessType;
    private PaidStatus paidStatus;
    private String originId;
    private String caption;

    /**
     * Read from the title key and used by getCaption when no caption is set.
     */
    @SerializedName("title")
    private String videoTitle;

    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Returns the caption when non-null, otherwise the title, which may itself be null.
     */
    public String getCaption() {
        return caption == null ? getVideoTitle() : caption;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Will return the attached image or fallback on legacy link
     *
     * @return the thumbnail image, or an image built from the thumbnail link.
     */
    public Image getImage() {
        Image image = getThumbnailImage();

        if (image != null) {
            return image;
        } else {
            // A new Image is built on every call, carrying only the link and aspect ratio. Its
            // width and height are therefore 0, and edits to it are not kept on this video.
            Image legacyImage = new Image();
            legacyImage.setLink(getThumbnailLink());
            legacyImage.setAspectRatio(getAspectRatio());
            return legacyImage;
        }
    }

    public String getOriginId() {
        return originId;
    }

    public Image getThumbnailImage() {
        return thumbnailImage;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    /**
     * @return the video access type
     */
    public String getVideoAccessType() {
        return accessType;
    }

    /**
     * @return the video paid status
     */
    public PaidStatus getVideoPaidStatus() {
        return paidStatus;
    }

    /**
     * @return the video title
     */
    public String getVideoTitle() {
        return videoTitle;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setThumbnailImage(Image thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public void setVideoAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setVideoPaidStatus(PaidStatus paidStatus) {
        this.paidStatus = paidStatus;
    }

    public void setVideoTitle(String title) {
        this.videoTitle = title;
    }
}
