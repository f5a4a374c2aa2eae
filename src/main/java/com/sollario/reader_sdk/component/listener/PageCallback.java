package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * Told when a page (or page group) of the reader has loaded or failed to.
 */
public interface PageCallback {

    /**
     * Gets the loaded content of the page or page group.
     */
    void onPageLoaded(IContent pageContent);

    /**
     * Gets the cause when the page could not be loaded.
     */
    void onPageLoadFailed(Throwable e);
}
