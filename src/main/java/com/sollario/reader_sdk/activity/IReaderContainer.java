package com.sollario.reader_sdk.activity;

import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.reader.IReader;

/**
 * A screen that holds a reader: the reader loader hands it the reader it made.
 */
public interface IReaderContainer {

    /**
     * Wildcard: the reader may hold any kind of page collection.
     */
    IReader<? extends PageCollection> getReader();

    <T extends PageCollection> void setReader(IReader<T> reader);
}
