/*
 * Builds a PopupContentObject from either a JSON object or held XML or HTML text, starting from
 * the id of the content it was made for. JSON fields are copied one by one. Text input becomes the
 * body alone. With neither, no result is set.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONObject;

/**
 * A popup's article: JSON {"id", "headline", "body" (HTML), "imageUrl", "shareLink"}, or the
 * article's HTML itself, which becomes the body. The id defaults to the content's.
 */
public class PopupContentParser extends BasicParser<PopupContentObject> {

    protected final SimpleContent<?> mContent;

    public PopupContentParser(SimpleContent<?> content) {
        super();
        mContent = content;
    }

    @Override
    public void readExtras() {
        PopupContentObject popup = new PopupContentObject();
        if (mContent != null) {
            popup.setId(mContent.getId());
        }
        JSONObject json = mRootJson;
        if (json != null) {
            // The JSON id replaces the content's id only when the key is present and not null.
            if (!json.isNull("id")) popup.setId(json.optString("id"));
            popup.setHeadline(json.isNull("headline") ? null : json.optString("headline"));
            popup.setBody(json.isNull("body") ? null : json.optString("body"));
            popup.setImageUrl(json.isNull("imageUrl") ? null : json.optString("imageUrl"));
            popup.setShareLink(json.isNull("shareLink") ? null : json.optString("shareLink"));
        } else if (mParsingXML) {
            popup.setBody(mXmlString);
        } else {
            // Returns before mResult is assigned, so the object holding only the id is discarded.
            return;
        }
        mResult = popup;
    }
}
