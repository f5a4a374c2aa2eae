/*
 * Builds a ReaderEdition from the root JSON object. readBase fills the shared fields first, then
 * come the edition fields, the sections and, optionally, the pages. Each page goes through
 * readPage, which reuses readBase and copies the edition's guid, publication id and page count. A
 * page also takes the edition's lastModified when it has none. A Feed given at construction
 * supplies the default lastModified and the cache and zip flags, while the String constructor only
 * sets the origin.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.text.TextUtils;

import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An edition feed: {"id", "name", "displayName", "date", "publicationId", "publicationName",
 * "lastModified" (ms), "url", "zipUrl", "popupListUrl", "pageCount", "isEncrypted",
 * "sections": [{"name", "startPage"}], "pages": [PAGE...]}, where PAGE = {"id", "pageNum",
 * "name", "iosPid", "url", "thumbnailUrl", "mediaObjectsUrl", "preview", "suggestDoublePageMode",
 * "isEncrypted", "lastModified"}. Pages are read only when asked (setParsePages).
 */
public class ReaderEditionParser extends BasicParser<ReaderEdition> {

    /**
     * Null when the parser is built from an origin. readBase then defaults lastModified to 0 and
     * leaves the cache and zip flags unset.
     */
    protected Feed mFeed;
    /**
     * When false, the pages array is ignored, and pageCount keeps the JSON value or 0.
     */
    protected boolean mParsePages = true;

    public ReaderEditionParser(Feed feed) {
        super();
        mFeed = feed;
    }

    public ReaderEditionParser(String origin) {
        super();
        mOrigin = origin;
    }

    public void setParsePages(boolean parsePages) {
        mParsePages = parsePages;
    }

    @Override
    public void readExtras() {
        JSONObject json = mRootJson;
        if (json == null) {
            return;
        }
        ReaderEdition edition = new ReaderEdition();
        readBase(edition, json);
        // An editionGuid key overrides the id for both fields. {"id":"A","editionGuid":"B"} gives
        // B for both, and without editionGuid both are A.
        String guid = json.optString("editionGuid", edition.getId());
        edition.setId(guid);
        edition.setEditionGuid(guid);
        edition.setName(optString(json, "name"));
        edition.setDate(optString(json, "date"));
        edition.setPublicationId(optString(json, "publicationId"));
        edition.setPublicationName(optString(json, "publicationName"));
        edition.setZipUrl(optString(json, "zipUrl"));
        edition.setPopupListUrl(optString(json, "popupListUrl"));
        edition.setLastModifiedString(optString(json, "lastModifiedString"));
        edition.setPageCount(json.optInt("pageCount", 0));
        // A pageType from the JSON is kept; a missing or empty one becomes normal.
        if (TextUtils.isEmpty(edition.getPageType())) {
            edition.setPageType("normal");
        }
        JSONArray sections = json.optJSONArray("sections");
        if (sections != null) {
            List<ReaderSection> list = new ArrayList<>();
            for (int i = 0; i < sections.length(); i++) {
                JSONObject s = sections.optJSONObject(i);
                if (s != null) {
                    ReaderSection section = new ReaderSection();
                    section.name = s.optString("name", null);
                    section.startPage = s.optInt("startPage", 0);
                    list.add(section);
                }
            }
            edition.setSections(list);
        }
        JSONArray pages = json.optJSONArray("pages");
        // Pages are read only when the flag is set and a pages array exists. Entries that are not
        // objects are skipped.
        if (mParsePages && pages != null) {
            List<ReaderPage> list = new ArrayList<>();
            for (int i = 0; i < pages.length(); i++) {
                JSONObject p = pages.optJSONObject(i);
                if (p != null) {
                    ReaderPage page = new ReaderPage();
                    readPage(page, p, edition);
                    page.setMediaObjectsUrl(optString(p, "mediaObjectsUrl"));
                    page.setThumbnailUrl(optString(p, "thumbnailUrl"));
                    page.setPreview(p.optBoolean("preview", false));
                    page.setSuggestDoublePageMode(p.optBoolean("suggestDoublePageMode", false));
                    list.add(page);
                }
            }
            edition.setPages(list);
            // An explicit pageCount is kept even if it differs from the number of pages read. Only
            // 0 or a missing count becomes the list size, so 12 page entries with no pageCount
            // give 12. readPage copied the count into each page before this fallback, so those
            // pages keep 0.
            if (edition.getPageCount() == 0) {
                edition.setPageCount(list.size());
            }
        }
        mResult = edition;
    }

    protected void readBase(BaseContent content, JSONObject json) {
        content.setId(optString(json, "id"));
        content.setUrl(optString(json, "url"));
        content.setKey(content.getUrl());
        content.setDisplayName(optString(json, "displayName"));
        content.setPageType(optString(json, "pageType"));
        // The feed's lastModified is the default only when the JSON lacks the key; without a feed
        // the default is 0.
        content.setLastModified(json.optLong("lastModified", mFeed != null ? mFeed.getLastModified() : 0));
        content.setIsEncrypted(json.optBoolean("isEncrypted", false));
        if (mFeed != null) {
            content.setIsFromCache(mFeed.isFromCache());
            content.setIsFromZip(mFeed.isFromZip());
        }
    }

    protected void readPage(BaseReaderPage page, JSONObject json, ReaderEdition edition) {
        readBase(page, json);
        // A page whose lastModified is missing or 0 takes the edition's value, which readBase
        // already filled from the edition JSON or the feed.
        if (json.optLong("lastModified", 0) == 0) {
            page.setLastModified(edition.getLastModified());
        }
        // Overrides any pageType that readBase read, so every edition page is normal.
        page.setPageType("normal");
        page.setEditionGuid(edition.getEditionGuid());
        // The page's publication guid is the edition's publicationId.
        page.setPubGuid(edition.getPublicationId());
        page.setName(optString(json, "name"));
        page.setPageNum(json.optInt("pageNum", 0));
        page.setIosPid(optString(json, "iosPid"));
        page.setUniqueId(optString(json, "uniqueId"));
        page.setPageCount(edition.getPageCount());
    }

    /**
     * Returns null for a missing key or a JSON null, so absent text fields stay null instead of
     * becoming strings.
     */
    protected static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
