/*
 * Gathers an edition's popups by running one PopupParser, which shares this parser's extras, over
 * each entry with its index. Only pages that are not null are kept.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * An edition's popup list: {"popovers": [POPUP...]} (or the bare array), each read by
 * {@link PopupParser} with the same extras.
 */
public class PopupsParser extends BasicParser<List<PopupPage>> {

    public PopupsParser(Bundle extras) {
        super(extras);
    }

    @Override
    public void readExtras() {
        // The root array is used only when there is no root object. An object root without a
        // popovers array gives null, so no result is set.
        JSONArray array = mRootJson != null ? mRootJson.optJSONArray("popovers") : mRootArray;
        if (array == null) {
            return;
        }
        PopupParser parser = new PopupParser(mExtras);
        List<PopupPage> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            PopupPage page = parser.parse(array.opt(i), i);
            if (page != null) {
                list.add(page);
            }
        }
        mResult = list;
    }
}
