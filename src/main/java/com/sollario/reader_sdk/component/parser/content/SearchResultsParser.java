/*
 * Turns search JSON into a SearchResults with one SearchResult per object entry. It reads the
 * "results" array of a root object, or a root array, and always stores a result object with a list
 * in mResult.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SearchResults;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: {"results": [{"id", "url", "displayName", "pageNum", "text", "contentDir"}]}
 * (or the bare array).
 */
public class SearchResultsParser extends BasicParser<SearchResults> {

    public SearchResultsParser() {
        super();
    }

    @Override
    public void readExtras() {
        // A root object without "results" leaves array null. The empty list below is still set, so
        // callers get an empty list rather than null.
        JSONArray array = mRootJson != null ? mRootJson.optJSONArray("results") : mRootArray;
        SearchResults results = new SearchResults();
        List<SearchResult> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not JSON objects, such as strings, numbers or nulls, are
                // skipped rather than producing empty results.
                if (o == null) continue;
                SearchResult r = new SearchResult();
                // Each isNull check keeps a JSON null from becoming the text "null".
                r.setId(o.isNull("id") ? null : o.optString("id"));
                r.setUrl(o.isNull("url") ? null : o.optString("url"));
                r.setDisplayName(o.isNull("displayName") ? null : o.optString("displayName"));
                // A missing or non-numeric pageNum becomes 0.
                r.setPageNum(o.optInt("pageNum", 0));
                r.setText(o.isNull("text") ? null : o.optString("text"));
                list.add(r);
            }
        }
        results.setResults(list);
        mResult = results;
    }
}
