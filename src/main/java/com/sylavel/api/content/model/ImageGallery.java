package com.sylavel.api.content.model;

/** A story whose content is its gallery images. */
public class ImageGallery extends NewsStory {
    /** Number of gallery images; 0 when there are none. */
    public int getGallerySize() {
        // A null image list counts as zero, so callers need no null check.
        return getGalleryImages() == null ? 0 : getGalleryImages().size();
    }
}
