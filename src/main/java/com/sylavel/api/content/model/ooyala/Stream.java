package com.sylavel.api.content.model.ooyala;

import annotations.ConfigKey;

/**
 * One playable stream; "delivery_type" and "is_live_stream" map to camelCase fields through
 * ConfigKey.
 */
public class Stream {
    public int height;
    public int width;

    @ConfigKey(value = "delivery_type")
    public String deliveryType;

    @ConfigKey(value = "is_live_stream")
    public boolean isLiveStream;

    /**
     * Fully qualified so it resolves to the ooyala Url type rather than any other Url on the
     * classpath.
     */
    public com.sylavel.api.content.model.ooyala.Url url;
}
