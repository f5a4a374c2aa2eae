package com.sylavel.api.content.model;

/** A blank placeholder in a content list (no type label or "EMPTY"); screens drop it. */
public class Empty extends NewsStory {
}
