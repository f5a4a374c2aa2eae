package com.sylavel.api.content.model;

public enum ReferenceType {
    PRIMARY,
    UNKNOWN;

    /** Case-insensitive match on the constant name; UNKNOWN for null or any other text. */
    public static ReferenceType getInstance(String str) {
        for (ReferenceType referenceType : values()) {
            if (referenceType.name().equalsIgnoreCase(str)) {
                return referenceType;
            }
        }
        // Never returns null, so callers can switch on the result; both null and unmatched text
        // end here.
        return UNKNOWN;
    }
}
