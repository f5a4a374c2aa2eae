/*
 * Serializable Gson model that pairs a collection id with a hex color string.
 */
package com.sylavel.handset.config;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CollectionId implements Serializable{
    @SerializedName(value = "collection_id")
    public String collection_id;

    @SerializedName(value = "hex_color")
    public String hexColor;
}
