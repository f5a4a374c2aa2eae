/*
 * Builds the intro page of one edition from the root JSON object. The page is tied to the edition
 * guid given at construction and to the origin it was read from. Its page number is always 0 and
 * its page type is pagezero, and sections are read when an array is present.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An edition's page zero (its intro page): {"id", "name", "webviewUrl", "offlineImage",
 * "sections": [{"name", "startPage"}]}. The page belongs to the edition it was asked for.
 */
public class PageZeroParser extends BasicParser<PageZero> {

    /**
     * Serves both as the page's edition guid and as the base of the fallback id.
     */
    protected final String mEditionGuid;

    public PageZeroParser(String editionGuid) {
        super();
        mEditionGuid = editionGuid;
    }

    @Override
    public void readExtras() {
        JSONObject json = mRootJson;
        if (json == null) {
            return;
        }
        PageZero page = new PageZero();
        // With a missing or null id, the id is the guid plus _0, so guid E1 gives E1_0. With a
        // null guid, Java string joining gives null_0.
        page.setId(json.isNull("id") ? mEditionGuid + "_0" : json.optString("id"));
        page.setEditionGuid(mEditionGuid);
        page.setName(json.isNull("name") ? null : json.optString("name"));
        page.setPageNum(0);
        page.setPageType("pagezero");
        // The page url is the parser's origin, not a JSON field.
        page.setUrl(mOrigin);
        page.setWebviewUrl(json.isNull("webviewUrl") ? null : json.optString("webviewUrl"));
        page.setOfflineImage(json.isNull("offlineImage") ? null : json.optString("offlineImage"));
        JSONArray sections = json.optJSONArray("sections");
        if (sections != null) {
            List<ReaderSection> list = new ArrayList<>();
            for (int i = 0; i < sections.length(); i++) {
                JSONObject s = sections.optJSONObject(i);
                if (s != null) {
                    ReaderSection section = new ReaderSection();
                    section.name = s.optString("name", null);
                    // A section without startPage starts at 0. Entries that are not objects are
                    // dropped.
                    section.startPage = s.optInt("startPage", 0);
                    list.add(section);
                }
            }
            // Without a sections array, setSections is never called.
            page.setSections(list);
        }
        mResult = page;
    }
}
