package com.sylavel.api.content.model;

import java.io.Serializable;

/**
 * One item of content (story, gallery, image, video, embed...). Every model implements it through
 * AbstractContent.
 */
public interface Content extends Serializable {
    /**
     * Content is Serializable, so an implementation's non-transient fields must be serializable
     * too.
     */
    String getId();

    ContentType getContentType();
}
