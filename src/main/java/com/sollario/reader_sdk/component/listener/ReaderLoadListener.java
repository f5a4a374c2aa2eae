package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Told when the reader has opened an edition, or failed to.
 */
public interface ReaderLoadListener {
    void loaded();

    /**
     * Carries the content error that stopped the edition from opening.
     */
    void failed(ContentException exception);
}
