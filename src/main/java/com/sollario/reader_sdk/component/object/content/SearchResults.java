/*
 * Wraps the list of SearchResult hits, which starts empty so getResults returns a list until
 * setResults replaces it.
 */
package com.sollario.reader_sdk.component.object.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The hits of one search.
 */
public class SearchResults {

    public List<SearchResult> results = new ArrayList<>();

    public List<SearchResult> getResults() {
        return results;
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }
}
