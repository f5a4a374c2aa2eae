/*
 * Gson model for one navigation or sitemap entry, with nested entries in subSections, so a whole
 * menu tree deserializes from config JSON. Some fields accept several JSON keys through
 * alternates, and fields without an annotation are matched by their Java name. The is* methods
 * classify an entry by comparing id with the ID constants; for browser and webview they also check
 * the sitemap content type. Both this class and its content-type class implement Serializable.
 */
package com.sylavel.api.config.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Section implements Serializable {

    public static final String ID_WEBVIEW = "nav_item_webview";
    public static final String ID_BROWSER = "nav_item_browser";
    /**
     * Sitemap entries carry these bare values in content.type instead of a nav id.
     */
    public static final String ID_BROWSER_SITEMAP = "browser";
    public static final String ID_WEBVIEW_SITEMAP = "webview";
    public static final String ID_APP = "nav_item_app";
    public static final String ID_SCORES = "nav_item_scores";
    public static final String ID_GAMES = "nav_item_games";
    public static final String ID_TITLE = "nav_item_title";
    public static final String ID_SECTION = "nav_item_section";

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    String image;

    /**
     * Gson reads route, slug or capi_id into this field; if several are present, the last one in
     * the JSON wins.
     */
    @SerializedName(alternate = {"slug", "capi_id"}, value = "route")
    public String slug;

    @SerializedName("endpoint")
    public String endpoint;

    @SerializedName("search_endpoint")
    public String searchEndpoint;

    @SerializedName("url")
    public String url;

    @SerializedName("icon")
    public String icon;

    @SerializedName("color")
    public String color;

    @SerializedName("article_limit")
    public int articleLimit;

    @SerializedName("id")
    public String id;

    @SerializedName("locked")
    public boolean locked;

    @SerializedName("is_premium")
    public boolean isPremium;

    @SerializedName("show_only_for_subscribers")
    public boolean showOnlyForSubscribers;

    /**
     * Children may arrive under children, items or teams; a missing key leaves null rather than an
     * empty list.
     */
    @SerializedName(alternate = {"items", "teams"}, value = "children")
    public List<Section> subSections;

    @SerializedName("edition_app_deep_link")
    public boolean isEditionAppDeepLink = false;
    private boolean isMyLocalSection = false;
    private boolean isAuthor = false;

    @SerializedName("path")
    public String path;

    public enum JSItem {
        JWT
    }

    /**
     * Under Gson's default enum handling, a value that matches no JSItem constant becomes a null
     * element in the list.
     */
    @SerializedName("js_items")
    public List<JSItem> jsItems;

    @SerializedName("content")
    public SitemapContentType sitemapContentType;

    private String suburb;

    private String domain;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("position_above")
    public String positionAbove;

    @SerializedName("position_below")
    public String positionBelow;

    /**
     * Has no annotation, so Gson fills it from a JSON key named parent; order, suburb and domain
     * work the same way.
     */
    public String parent;

    public int order;

    public static class SitemapContentType implements Serializable {
        @SerializedName("type")
        public String type;

        @SerializedName("value")
        public String value;
    }

    public boolean isGames() {
        return ID_GAMES.equals(id);
    }

    public boolean isScores() {
        return ID_SCORES.equals(id);
    }

    public boolean isTitleItem() {
        return ID_TITLE.equals(id);
    }

    public boolean isAppItem() {
        return ID_APP.equals(id);
    }

    public boolean isBrowserItem() {
        // True either for the browser nav id or for a sitemap entry whose content type is browser;
        // a null content type is checked before it is read.
        return ID_BROWSER.equals(id) || (sitemapContentType != null && ID_BROWSER_SITEMAP.equals(sitemapContentType.type));
    }

    public boolean isWebviewItem() {
        return ID_WEBVIEW.equals(id) || (sitemapContentType != null && ID_WEBVIEW_SITEMAP.equals(sitemapContentType.type));
    }

    /**
     * An entry with no id counts as a plain section, so any id-less entry, including those from
     * these constructors, returns true.
     */
    public boolean isSectionItem() {
        return id == null || ID_SECTION.equals(id);
    }

    public Section() {

    }

    public Section(String title, String slug, String domain) {
        this.title = title;
        this.slug = slug;
        this.domain = domain;
    }

    public Section(String title, String slug, boolean locked) {
        this.title = title;
        this.slug = slug;
        this.locked = locked;
        this.domain = domain;
    }

    /**
     * Sets the author flag and the order directly; otherwise these are reached only through JSON
     * field names or setters.
     */
    public Section(String title, String slug, int order, String domain, boolean isAuthor) {
        this.title = title;
        this.slug = slug;
        this.order = order;
        this.domain = domain;
        this.isAuthor = isAuthor;
    }

    public String getImage() {
        return image;
    }

    public Drawable getColor() {
        // A null or empty colour gives a transparent drawable; any other value must be a format
        // Color.parseColor accepts, such as #RRGGBB, or parseColor throws
        // IllegalArgumentException.
        return new ColorDrawable(TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color));
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public boolean isMyLocalSection() {
        return isMyLocalSection;
    }

    public void setMyLocalSection(boolean myLocalSection) {
        isMyLocalSection = myLocalSection;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
