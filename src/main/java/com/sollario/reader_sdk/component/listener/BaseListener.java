package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * The failure side that every content listener shares.
 */
public interface BaseListener {
    /**
     * Every content listener that extends this shares this one failure callback.
     */
    void failed(ContentException exception);
}
