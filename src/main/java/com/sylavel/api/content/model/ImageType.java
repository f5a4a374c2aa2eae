package com.sylavel.api.content.model;

public enum ImageType {
    PRIMARY,
    IMAGE;

    /** Case-insensitive match on the constant name; null for null or any other text. */
    public static ImageType getInstance(String str) {
        // No fallback constant, unlike ReferenceType, so callers must handle a null result.
        for (ImageType imageType : values()) {
            if (imageType.name().equalsIgnoreCase(str)) {
                return imageType;
            }
        }
        return null;
    }
}
