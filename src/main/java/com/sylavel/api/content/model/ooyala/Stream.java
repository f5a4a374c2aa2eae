package com.sylavel.api.content.model.ooyala;

import com.google.gson.annotations.SerializedName;

/**
 * One playable stream; "delivery_type" and "is_live_stream" map to camelCase fields through
 * SerializedName.
 */
public class Stream {
    public int height;
    public int width;

    @SerializedName(value = "delivery_type")
    public String deliveryType;

    @SerializedName(value = "is_live_stream")
    public boolean isLiveStream;

    /**
     * Fully qualified so it resolves to the ooyala Url type rather than any other Url on the
     * classpath.
     */
    public com.sylavel.api.content.model.ooyala.Url url;
}
