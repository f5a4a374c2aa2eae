package com.sylavel.api.content.model;

/** Opaque content with no fields the app reads. */
public class Blob extends AbstractContent {
}
