package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Told when a view has finished loading its content, or failed to.
 */
public abstract class LoadingCallback {

    /**
     * @param pageContentReused true when content already loaded was shown again
     */
    public void loaded(boolean pageContentReused) {
    }

    /**
     * Empty by default, like loaded(), so a subclass overrides only the side it needs.
     */
    public void failed(ContentException exception) {
    }
}
