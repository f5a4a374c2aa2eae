package com.sollario.reader_sdk.component.object.content;

/**
 * The article behind a popup page: its HTML body and the parts shown or shared around it.
 */
public class PopupContentObject {

    private String id;
    private String headline;
    private String body;
    private String imageUrl;
    private String shareLink;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getHeadline() { return headline; }

    public void setHeadline(String headline) { this.headline = headline; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getShareLink() { return shareLink; }

    public void setShareLink(String shareLink) { this.shareLink = shareLink; }
}
