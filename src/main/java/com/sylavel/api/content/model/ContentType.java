/*
 * Lists the content kinds the model knows, with a lookup from their names.
 */
package com.sylavel.api.content.model;

public enum ContentType {
    NEWS_STORY,
    IMAGE,
    VIDEO,
    IMAGE_GALLERY,
    COLLECTION,
    PROMO,
    IFRAME,
    BLOB,
    UNCLASSIFIED,
    COMPONENT,
    CATEGORY,
    AUTHOR,
    HTML,
    AD,
    CUSTOM,
    OTHER;

    /**
     * Matches the exact, case-sensitive constant name, so "image" or null returns null.
     */
    public static ContentType getInstance(String str) {
        for (ContentType contentType : ContentType.values()) {
            if (contentType.toString().equals(str)) {
                return contentType;
            }
        }
        return null;
    }
}
