package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * The reader's banner adverts: ad size, ad unit and which bars show one.
 */
public class PSAdvert implements Serializable {

    public String adType;
    public String adUnit;
    /**
     * Both flags default to false, so a bar shows no advert unless its flag is set.
     */
    public boolean showTopBarAd;
    public boolean showBottomBarAd;
}
