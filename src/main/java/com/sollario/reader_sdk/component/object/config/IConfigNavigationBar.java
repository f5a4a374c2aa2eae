package com.sollario.reader_sdk.component.object.config;

import java.util.ArrayList;

/**
 * A configured header or footer navigation bar.
 */
public interface IConfigNavigationBar {

    /**
     * May be null, in which case the bar shows no items.
     */
    PSConfigNavigationBarItems getItems();

    PSConfigGenericViewSettings getSettings();

    ArrayList<String> getCachableImages();
}
