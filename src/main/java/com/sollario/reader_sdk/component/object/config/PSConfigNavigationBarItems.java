package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.List;

/**
 * The items of a navigation bar, by area.
 */
public class PSConfigNavigationBarItems implements Serializable {

    /**
     * Any area may be null. PSConfigNavigationBar skips null areas.
     */
    public List<IConfigItem> left;
    public List<IConfigItem> middle;
    public List<IConfigItem> right;
}
