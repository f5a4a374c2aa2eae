package com.sylavel.handset.config;

import java.io.Serializable;

import annotation.ConfigKey;

/**
 * Collection identifier paired with a hex color string.
 */
public class CollectionId implements Serializable{
    @ConfigKey(value = "collection_id")
    public String collection_id;

    @ConfigKey(value = "hex_color")
    public String hexColor;
}
