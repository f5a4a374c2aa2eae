package com.sollario.reader_sdk.component.listener;

/**
 * Told which page of a double-page spread was tapped.
 */
public interface PageSelectedListener {
    /**
     * Called once for each tap, naming the side that was tapped.
     */
    void leftPageSelected();

    void rightPageSelected();
}
