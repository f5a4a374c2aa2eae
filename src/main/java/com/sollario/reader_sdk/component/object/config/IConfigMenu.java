package com.sollario.reader_sdk.component.object.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A configured menu: its items by group key, and its settings.
 */
public interface IConfigMenu {

    /**
     * Group key to items; a group may be null.
     */
    Map<String, List<IConfigItem>> getItemMap();

    PSConfigGenericViewSettings getSettings();

    /**
     * PSConfigMenu returns null, not an empty list, when there are no images.
     */
    ArrayList<String> getCachableImages();
}
