package com.sylavel.api.sports.model;

/**
 * A cricket match's format, read from the feed's display text by MatchTypeDeserializer.
 */
public enum MatchType {
    TEST,
    ODI,
    T20,
    /**
     * UNKNOWN stands for a format that none of the three others names.
     */
    UNKNOWN
}
