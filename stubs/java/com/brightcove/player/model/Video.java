/* Stand-in for the Brightcove player SDK: a video of the catalogue, its properties (id, name, duration in ms, poster) and its source URL. */
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Video {
    private final Map<String, Object> properties;
    private final String sourceUrl;

    public Video(Map<String, Object> properties, String sourceUrl) {
        this.properties = new HashMap<>(properties);
        this.sourceUrl = sourceUrl;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getId() {
        return (String) properties.get("id");
    }

    public String getName() {
        return (String) properties.get("name");
    }

    /** The length in milliseconds (0 when the catalogue gives none). */
    public int getDuration() {
        Object duration = properties.get("duration");
        return duration instanceof Number ? ((Number) duration).intValue() : 0;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
