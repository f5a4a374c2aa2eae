package com.sylavel.api.content.model;

/** Content of a type that has no model of its own. */
public class ContentOther extends AbstractContent {
}
