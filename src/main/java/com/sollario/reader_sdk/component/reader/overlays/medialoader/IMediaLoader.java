/*
 * Defines how the reader gets a page's overlay media objects, which are delivered through a
 * content list listener, and what happens when one of them is opened within a given collection.
 */
package com.sollario.reader_sdk.component.reader.overlays.medialoader;

import android.app.Activity;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import java.util.List;

/**
 * Loads a page's overlays and opens what a tapped overlay points to.
 */
public interface IMediaLoader {

    /**
     * collection may be null; PSMediaLoader then sends the action without an edition id.
     */
    void loadMediaObject(Activity activity, MediaObject mediaObject, PageCollection collection, long lastModified);

    void loadOverlays(ReaderPage page, IContentManager.IContentListListener<List<MediaObject>> listener);
}
