package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * Defaults from config.json that apply to every view.
 */
public class PSConfigDefaults implements Serializable {

    /**
     * Fields left out of the config stay null or 0.
     */
    public String primaryFont;
    public String secondaryFont;
    public int backgroundColor;
    public int textColor;
}
