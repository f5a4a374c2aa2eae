/*
 * Holds one custom embed's fields as plain strings plus a promo image. Each field has a getter and
 * setter that store and return the value with no checks, so an absent field reads as null.
 * getBodyReplacingCharacters is the only member that derives a value; every other one hands back
 * what was stored.
 */
package com.sylavel.api.content.model;

/**
 * A custom embed in a story body: a YouTube video, tweet, Instagram post, infographic, HTML
 * embed, iframe or promo, told apart by its model/subtype and which ids it carries.
 */
public class Custom extends AbstractContent {
    private String model;
    private String subtype;
    private String src;
    private String youtube_id;
    /**
     * Kept as text, not a boolean, so whatever value arrives is passed on unchanged for the caller
     * to read.
     */
    private String allowfullscreen;
    private String body;
    private String tweet_id;
    private String instagram_id;
    private String infogram_id;
    private String html;
    private String iframeUrl;
    private String link;
    private Image promoImage;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    public String getAllowfullscreen() {
        return allowfullscreen;
    }

    public void setAllowfullscreen(String allowfullscreen) {
        this.allowfullscreen = allowfullscreen;
    }

    public String getBody() {
        return body;
    }

    /** The body with the escaped quotes and slashes some embeds arrive with put back. */
    public String getBodyReplacingCharacters() {
        // The replacement runs in two passes, in this order: each backslash-quote pair becomes a
        // quote, then each backslash-slash pair becomes a slash. For example, <a href=\"a\/b\">
        // comes back as <a href="a/b">. Other escapes, such as a doubled backslash, are left as
        // they are, and a null body gives null rather than throwing.
        return body == null ? null : body.replace("\\\"", "\"").replace("\\/", "/");
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTweet_id() {
        return tweet_id;
    }

    public void setTweet_id(String tweet_id) {
        this.tweet_id = tweet_id;
    }

    public String getInstagram_id() {
        return instagram_id;
    }

    public void setInstagram_id(String instagram_id) {
        this.instagram_id = instagram_id;
    }

    public String getInfogram_id() {
        return infogram_id;
    }

    public void setInfogram_id(String infogram_id) {
        this.infogram_id = infogram_id;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getIframeUrl() {
        return iframeUrl;
    }

    public void setIframeUrl(String iframeUrl) {
        this.iframeUrl = iframeUrl;
    }

    /** The promo's target; read from "link". */
    public String getPromoLink() {
        return link;
    }

    /**
     * Writes the same link field that getPromoLink reads, so a value set here replaces the stored
     * link.
     */
    public void setPromoLink(String promoLink) {
        this.link = promoLink;
    }

    public Image getPromoImage() {
        return promoImage;
    }

    public void setPromoImage(Image promoImage) {
        this.promoImage = promoImage;
    }
}
