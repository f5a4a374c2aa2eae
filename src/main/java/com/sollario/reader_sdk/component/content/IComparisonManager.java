package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.List;

/**
 * Brings editions listed by the server up to date with what is stored on the device.
 */
public interface IComparisonManager {

    /**
     * Answers through the listener, one call per request, with the compared list or a failure.
     */
    void compareEditions(List<ReaderEdition> editions, IContentManager.IContentListListener<List<ReaderEdition>> listener);
}
