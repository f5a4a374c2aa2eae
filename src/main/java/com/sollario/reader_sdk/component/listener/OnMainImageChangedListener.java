package com.sollario.reader_sdk.component.listener;

/**
 * Told which item of an image carousel is now in front.
 */
public interface OnMainImageChangedListener {
    /**
     * Called each time a different item of the carousel comes to the front.
     */
    void onMainImageChanged(int pageNumber, boolean isMainItem);
}
