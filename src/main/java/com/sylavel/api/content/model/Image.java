/*
 * Image content holding the image link, alt text, description, format, dimensions, aspect ratio
 * and the roles the image plays. Its caption is derived rather than stored: getCaption prefers the
 * description and falls back to the alt text.
 */
package com.sylavel.api.content.model;

import java.util.List;

public class Image extends AbstractContent {
    /**
     * Roles an image can hold; an image may carry several at once through the containerTypes list.
     */
    public enum ContainerType {PRIMARY, SUBSTITUTE, EMBEDDED}

    private String aspectRatio;
    private String altText;
    private String description;
    private String link;
    private String format;
    /**
     * Height and width are plain ints, so an image built without them, such as the fallback that
     * Video.getImage creates, reports 0 for both.
     */
    private int height;
    /**
     * Exposed through getReferenceType and setReferenceType, and kept separate from imageType.
     */
    private ReferenceType type;
    private int width;

    private ImageType imageType;
    private List<ContainerType> containerTypes;

    public String getAltText() {
        return altText;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Only a null description triggers the fallback to the alt text; if both are null the result
     * is null.
     */
    public String getCaption() {
        if (getDescription() != null) {
            return getDescription();
        }
        return getAltText();
    }

    public List<ContainerType> getContainerTypes() {
        return containerTypes;
    }

    public String getDescription() {
        return description;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public String getLink() {
        return link;
    }

    public ReferenceType getReferenceType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setContainerTypes(List<ContainerType> containerTypes) {
        this.containerTypes = containerTypes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setReferenceType(ReferenceType type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
