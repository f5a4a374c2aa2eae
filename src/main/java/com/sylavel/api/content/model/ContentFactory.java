/*
 * Maps a ContentType to a new, empty instance of the matching model class, so callers can create
 * the right subclass before filling it.
 */
package com.sylavel.api.content.model;

public class ContentFactory {
    public static Content createContent(ContentType type) {
        Content content;
        if (type == ContentType.NEWS_STORY) {
            content = new NewsStory();
        } else if (type == ContentType.IMAGE_GALLERY) {
            content = new ImageGallery();
        } else if (type == ContentType.IMAGE) {
            content = new Image();
        } else if (type == ContentType.VIDEO) {
            content = new Video();
        } else if (type == ContentType.COLLECTION) {
            content = new ContentCollection();
        } else if (type == ContentType.IFRAME) {
            content = new IFrame();
        } else if (type == ContentType.OTHER) {
            content = new ContentOther();
        } else if (type == ContentType.HTML) {
            content = new HTMLText();
        } else if (type == ContentType.CUSTOM) {
            content = new Custom();
        } else {
            // PROMO, BLOB, UNCLASSIFIED, COMPONENT, CATEGORY, AUTHOR and AD have no model class
            // here. A null type also lands on this branch because every == test fails.
            throw new UnknownContentTypeException("Unrecognized content type");
        }
        return content;
    }
}
