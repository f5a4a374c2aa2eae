package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * The frame template editions are shown in: the url of its page and its colours.
 */
public class PSConfigTemplateFrame implements Serializable {

    public String url;
    /**
     * Colours are held as int values, unlike the string colours of MediaObject.
     */
    public int backgroundColor;
    public int textColor;
}
