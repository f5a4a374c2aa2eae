/*
 * Declares read access to the loaded configuration, from the reader section and its settings down
 * to single display flags, together with the per-edition item state and two flags that can be
 * changed after loading.
 */
package com.sollario.reader_sdk.component.config;

import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

/**
 * The reader configuration (the app's config.json) and the reading settings taken from it.
 */
public interface IConfigManager {

    PSConfig getConfig();

    void setConfig(PSConfig config);

    PSConfigGenericReader getReader();

    PSConfigGenericReaderSettings getReaderSettings();

    PSConfigFloatingMenu getReaderFloatingMenu();

    String getReaderBackgroundColor();

    /**
     * The state of the open edition's bar and menu items. postInitSetup in PSConfigManager
     * replaces it, so a held reference can refer to the previous edition.
     */
    EditionState getEditionState();

    boolean isRightToLeft();

    void setIsRightToLeft(boolean isRightToLeft);

    boolean allowScreenshots();

    void setAllowScreenshots(boolean allowScreenshots);

    boolean isForceDoublePageSpread();

    boolean isForceSinglePageSpread();

    boolean getUsePageDisplayName();

    boolean getUseSectionPageNumbering();

    boolean shouldShowToasts();

    void setDefaultConfigItemState(PSConfigItemState state);

    void postInitSetup();
}
