package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's overlays as JSON: an array of media objects, or {"mediaObjects": [...]}, each with the
 * fields of {@link MediaObject} (x, y, width, height as percentages of the page).
 */
public class ReaderPageOverlayParser extends BasicParser<List<MediaObject>> {

    public ReaderPageOverlayParser() {
        super();
    }

    @Override
    public void readExtras() {
        // An object root is read only through its "mediaObjects" key and the bare array only when
        // there is no object root. With neither, mResult is left unset.
        JSONArray array = mRootJson != null ? mRootJson.optJSONArray("mediaObjects") : mRootArray;
        if (array == null) {
            return;
        }
        List<MediaObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object o = array.opt(i);
            // Each entry is passed as its string form, so objects and JSON strings both reach
            // fromString. Null entries and those it returns null for are dropped.
            MediaObject mediaObject = o != null ? MediaObject.fromString(o.toString()) : null;
            if (mediaObject != null) {
                list.add(mediaObject);
            }
        }
        mResult = list;
    }
}
