package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * Settings shared by every configured view (reader, archive, bookmarks, page browser ...).
 */
public class PSConfigGenericViewSettings implements Serializable {

    /**
     * The navigation bar reads a backgroundColor of 0 as unset and keeps its current background.
     */
    public int backgroundColor;
    public int bkgCornerRadius;
    public int textColor;
    public int buttonColor;
    public int buttonTextColor;
    public int columns;
    /**
     * An item config, with states like any bar item.
     */
    public IConfigItem toolbarToggle;
}
