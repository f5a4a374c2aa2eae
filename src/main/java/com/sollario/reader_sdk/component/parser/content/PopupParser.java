/*
 * Builds one PopupPage from a JSON object. The page type is fixed as popup and the key is copied
 * from the url. Edition, publication, cache and zip flags and lastModified come from the bundle
 * given at construction, so every popup parsed by one instance shares them. With no bundle, those
 * fields stay unset.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONObject;

/**
 * One element of an edition's "popovers" list: {"id", "customUniqueId", "name", "author", "url",
 * "pageNum", "thumbnailUrl", "displayName", "isEncrypted"}. The edition, publication, cache and
 * zip flags and lastModified come from the extras ("editionguid", "pub_guid", "is_from_cache",
 * "is_from_zip", "last_modified").
 */
public class PopupParser extends BasicParser<PopupPage> {

    public PopupParser(Bundle extras) {
        super(extras);
    }

    @Override
    public void readExtras() {
        JSONObject json = mRootJson;
        if (json == null) {
            return;
        }
        PopupPage page = new PopupPage();
        page.setId(opt(json, "id"));
        page.setCustomUniqueId(opt(json, "customUniqueId"));
        page.setName(opt(json, "name"));
        page.setDisplayName(opt(json, "displayName"));
        page.setAuthor(opt(json, "author"));
        page.setUrl(opt(json, "url"));
        // The key always equals the url, so a popup without a url has a null key.
        page.setKey(page.getUrl());
        page.setThumbnailUrl(opt(json, "thumbnailUrl"));
        page.setPageNum(json.optInt("pageNum", 0));
        page.setIsEncrypted(json.optBoolean("isEncrypted", false));
        page.setPageType("popup");
        if (mExtras != null) {
            page.setEditionGuid(mExtras.getString("editionguid"));
            page.setPubGuid(mExtras.getString("pub_guid"));
            page.setIsFromCache(mExtras.getBoolean("is_from_cache", false));
            page.setIsFromZip(mExtras.getBoolean("is_from_zip", false));
            // Missing boolean and long extras fall back to false and 0, and a missing string extra
            // gives null.
            page.setLastModified(mExtras.getLong("last_modified", 0));
        }
        mResult = page;
    }

    /**
     * Returns null for both a missing key and a JSON null. For "name": null, the page name is null
     * rather than a string.
     */
    protected static String opt(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
