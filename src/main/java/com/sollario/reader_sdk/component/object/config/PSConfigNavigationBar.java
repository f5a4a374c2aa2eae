/*
 * Holds a navigation bar's items by area and its settings. getCachableImages gathers image URLs
 * from the left, then middle, then right items, and last from the toolbar toggle in the settings.
 * Unlike the menu, it returns an empty list, not null, when nothing is found.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A navigation bar read from config.json: its items by area and its settings.
 */
public class PSConfigNavigationBar implements IConfigNavigationBar, Serializable {

    public PSConfigNavigationBarItems items;
    public PSConfigGenericViewSettings settings;

    @Override
    public PSConfigNavigationBarItems getItems() {
        return items;
    }

    @Override
    public PSConfigGenericViewSettings getSettings() {
        return settings;
    }

    @Override
    public ArrayList<String> getCachableImages() {
        ArrayList<String> images = new ArrayList<>();
        if (items != null) {
            add(images, items.left);
            add(images, items.middle);
            add(images, items.right);
        }
        // The toggle's images are added after all three areas. They are skipped when the settings,
        // the toggle or its image list is null.
        if (settings != null && settings.toolbarToggle != null && settings.toolbarToggle.getCachableImages() != null) {
            images.addAll(settings.toolbarToggle.getCachableImages());
        }
        return images;
    }

    /**
     * Shared by the three areas. A null list or a null item is skipped, and an item that reports
     * null adds nothing.
     */
    private static void add(ArrayList<String> images, List<IConfigItem> list) {
        if (list != null) {
            for (IConfigItem item : list) {
                ArrayList<String> itemImages = item != null ? item.getCachableImages() : null;
                if (itemImages != null) {
                    images.addAll(itemImages);
                }
            }
        }
    }
}
