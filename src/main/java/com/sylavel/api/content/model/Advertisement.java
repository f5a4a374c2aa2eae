package com.sylavel.api.content.model;

/** An advert slot in a content list. */
public class Advertisement extends AbstractContent {
}
