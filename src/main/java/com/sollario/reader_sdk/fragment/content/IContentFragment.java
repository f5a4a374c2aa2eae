package com.sollario.reader_sdk.fragment.content;

import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * A fragment that shows one piece of content T: it loads it, decrypting it first if needed.
 */
public interface IContentFragment<T extends IContent> {

    /**
     * Shows the content; decrypt comes first when the content needs it.
     */
    void loadContent();

    /**
     * True when the content is ready to show.
     */
    boolean decrypt();
}
