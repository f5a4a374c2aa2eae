package com.sollario.reader_sdk.fragment.pagebrowser;

import com.sollario.reader_sdk.component.listener.IBrowsable;

import java.util.List;

/**
 * A page browser: the pages (or articles) it shows.
 */
public interface IPageBrowserFragment {

    /**
     * Items are pages or articles, in the order the browser shows them.
     */
    List<? extends IBrowsable> getPages();
}
