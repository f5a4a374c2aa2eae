/*
 * Builds a ReaderPublication from the root JSON object that BasicParser holds and stores it in
 * mResult. Editions are parsed one at a time by a ReaderEditionParser that skips pages. Any
 * edition without its own publication id is given this publication's id.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A publication and its editions: {"id", "name", "displayName", "editionCount",
 * "editions": [EDITION...]} (editions as {@link ReaderEditionParser} reads them, without pages).
 * The id defaults to the "pub_guid" extra.
 */
public class ReaderPublicationParser extends BasicParser<ReaderPublication> {

    public ReaderPublicationParser(Bundle extras) {
        super(extras);
    }

    @Override
    public void readExtras() {
        // Root arrays are not accepted, so mResult stays unset when the root is not an object.
        if (mRootJson == null) {
            return;
        }
        ReaderPublication pub = new ReaderPublication();
        // isNull is checked first because optString turns a JSON null into the text "null". A JSON
        // null therefore gives a Java null here, and the "pub_guid" extra can take over.
        String id = mRootJson.isNull("id") ? null : mRootJson.optString("id", null);
        if (id == null && mExtras != null) {
            id = mExtras.getString("pub_guid");
        }
        pub.setId(id);
        // displayName is used when present. When it is missing or null, the plain "name" is used,
        // and null when that is absent too.
        pub.setDisplayName(mRootJson.isNull("displayName") ? mRootJson.optString("name", null) : mRootJson.optString("displayName"));
        List<ReaderEdition> editions = new ArrayList<>();
        JSONArray array = mRootJson.optJSONArray("editions");
        if (array != null) {
            // One parser serves the whole loop. Each element is passed with its array index.
            ReaderEditionParser parser = new ReaderEditionParser(mOrigin);
            parser.setParsePages(false);
            for (int i = 0; i < array.length(); i++) {
                ReaderEdition edition = parser.parse(array.opt(i), i);
                if (edition != null) {
                    if (edition.getPublicationId() == null) {
                        edition.setPublicationId(id);
                    }
                    editions.add(edition);
                }
            }
        }
        pub.setEditions(editions);
        // An explicit editionCount is kept even if it differs from the parsed list. Without it,
        // the count is the number of editions that parsed: three entries with one failing give 2.
        pub.setEditionCount(mRootJson.optInt("editionCount", editions.size()));
        mResult = pub;
    }
}
