package com.sylavel.api.content.model;

/** Publication state of a content collection. */
public enum ContentStatus {
    /**
     * Declaration order fixes ordinal(); reordering changes any ordinal-based comparison or
     * storage.
     */
    LIVE,
    DRAFT,
    ARCHIVED
}
