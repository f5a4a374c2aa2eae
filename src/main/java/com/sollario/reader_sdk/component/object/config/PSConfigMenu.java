/*
 * Holds a config menu's item groups and its settings, and gathers the image URLs its items report
 * so they can be cached. getCachableImages walks the groups in the map's insertion order and skips
 * null groups and null items.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A menu read from config.json: groups of items in config order, and the menu's settings.
 */
public class PSConfigMenu implements IConfigMenu, Serializable {

    /**
     * A LinkedHashMap keeps groups in the order they were put in. getItemMap hands out this same
     * object, so changes made through it show up here.
     */
    public LinkedHashMap<String, List<IConfigItem>> items = new LinkedHashMap<>();
    public PSConfigGenericViewSettings settings;

    @Override
    public Map<String, List<IConfigItem>> getItemMap() {
        return items;
    }

    @Override
    public PSConfigGenericViewSettings getSettings() {
        return settings;
    }

    /**
     * Null when the menu has no images.
     */
    @Override
    public ArrayList<String> getCachableImages() {
        ArrayList<String> images = new ArrayList<>();
        if (items != null) {
            for (List<IConfigItem> group : items.values()) {
                if (group == null) continue;
                for (IConfigItem item : group) {
                    ArrayList<String> itemImages = item != null ? item.getCachableImages() : null;
                    if (itemImages != null) {
                        images.addAll(itemImages);
                    }
                }
            }
        }
        // A null items map also ends here and gives null. So does a map whose items all report
        // null or no images, so callers must null-check rather than test for an empty list.
        return images.isEmpty() ? null : images;
    }
}
