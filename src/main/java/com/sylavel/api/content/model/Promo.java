package com.sylavel.api.content.model;

/** A promotion slot in a content list. */
public class Promo extends AbstractContent {
}
