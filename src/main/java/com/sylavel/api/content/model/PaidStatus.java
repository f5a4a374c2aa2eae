package com.sylavel.api.content.model;

/** Whether a story or video is open to all readers or only to subscribers. */
public enum PaidStatus {
    /**
     * Order fixes ordinal(): FREE is 0 and PREMIUM is 1, and reordering changes both.
     */
    FREE,
    PREMIUM
}
