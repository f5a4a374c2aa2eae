/*
 * Holds one embedded frame's description in seven plain text fields. Each has a getter and setter
 * that store and return the value without checks, so absent fields read as null.
 */
package com.sylavel.api.content.model;

/** An embedded web frame. Width and height are kept as text, so values like "100%" stay. */
public class IFrame extends AbstractContent {
    private String body;
    private String iframeType;
    private String caption;
    private String description;
    private String iframeUrl;
    /**
     * Width and height carry no unit or format check, so a caller turning them into pixels must
     * handle text that is not a plain number.
     */
    private String width;
    private String height;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIframeType() {
        return iframeType;
    }

    public void setIframeType(String iframeType) {
        this.iframeType = iframeType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIframeUrl() {
        return iframeUrl;
    }

    public void setIframeUrl(String iframeUrl) {
        this.iframeUrl = iframeUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
