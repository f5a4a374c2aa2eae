package com.sollario.reader_sdk.component.object.content;

import android.annotation.SuppressLint;

/**
 * The article behind a popup page: its HTML body (the content) and the parts shown or shared
 * around it. Its id is the content id.
 */
@SuppressLint("ParcelCreator")
public class PopupContentObject extends SimpleContent<String> {

    private String headline;
    private String imageUrl;
    private String shareLink;

    public String getHeadline() { return headline; }

    public void setHeadline(String headline) { this.headline = headline; }

    public String getBody() { return getContent(); }

    public void setBody(String body) { setContent(body); }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getShareLink() { return shareLink; }

    public void setShareLink(String shareLink) { this.shareLink = shareLink; }

    @Override
    public String getParentId() {
        return null;
    }
}
