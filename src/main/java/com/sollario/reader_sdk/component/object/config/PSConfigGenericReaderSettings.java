/*
 * A plain data holder for reader-screen settings, layered on the generic view settings. It covers
 * adverts, colours, navigation bar behaviour, tutorials, search suggestions and translation data.
 * Its uniqueId is the fallback that PSConfigGenericReader.getUniqueId reads when the reader's own
 * id is empty.
 */
package com.sollario.reader_sdk.component.object.config;

import java.util.HashMap;

public class PSConfigGenericReaderSettings extends PSConfigGenericViewSettings {
    public PSAdvert advert;
    public String backgroundColor;
    public boolean broadsheet;
    public boolean consumeNavBarSpaceWhenHidden;
    public boolean disableNativeShare;
    public boolean dpsOnLaunch;
    public String htmlDataParserSelectors;
    public String languageTranslations;
    public boolean pageBrowserOnLaunch;
    public boolean showPageBrowserSectionInLandscape;
    public boolean showSearchSuggestions;
    public boolean magazineMode;
    public String ttsLocale;
    public String uniqueId;
    public HashMap<String, String> externalQueryParameters;
    public boolean showTutorial;
    public boolean alwaysShowTutorial;
    /**
     * Starts true, unlike every other boolean here, which starts false.
     */
    public boolean displayNavBarOnLaunch = true;
    public boolean hideNavbarOnScrollArticleScreen;
    public boolean hideNavbarOnPinchToZoom;
    public boolean showPrevNextBtns;
    public boolean navbarOverlayMode;
    public int autoHideNavBars = -999;
    public boolean isFlatDesign = false;
}
