package com.sylavel.api.content.model.ooyala;

/**
 * The "url" object of a {@link Stream}; nothing reads its fields, so none are mapped.
 */
public class Url {
}
