/*
 * Keeps one PSConfig and reads the reader section, its settings, floating menu and background
 * colour through it, answering null or false whenever a link of that chain is missing.
 * Right-to-left and screenshot permission are copied out of the config when it is set, so later
 * setter calls override them until the next setConfig. The edition state is a separate object that
 * postInitSetup swaps for a new one.
 */
package com.sollario.reader_sdk.component.config;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

/**
 * Holds the loaded config and answers the reading settings from it. Right-to-left and screenshots
 * follow the config when one is set and may be changed afterwards.
 */
public class PSConfigManager extends BaseManager implements IConfigManager {

    protected PSConfig mConfig;
    protected EditionState mEditionState = new EditionState();
    protected PSConfigItemState mDefaultConfigItemState;
    /**
     * Defaults before any config is set: left to right, with screenshots allowed.
     */
    protected boolean mIsRightToLeft;
    protected boolean mAllowScreenshots = true;

    public PSConfigManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public PSConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setConfig(PSConfig config) {
        mConfig = config;
        // A null config clears mConfig but keeps the last right-to-left and screenshot values; the
        // getters that read mConfig then answer null or false.
        if (config != null) {
            mIsRightToLeft = config.isRightToLeft();
            mAllowScreenshots = config.allowScreenshots();
        }
    }

    @Override
    public PSConfigGenericReader getReader() {
        // Each getter in the chain steps down one level (config, reader, settings), so
        // getReaderBackgroundColor is null if any of the three is missing.
        return mConfig != null ? mConfig.getReader() : null;
    }

    @Override
    public PSConfigGenericReaderSettings getReaderSettings() {
        PSConfigGenericReader reader = getReader();
        return reader != null ? reader.getSettings() : null;
    }

    @Override
    public PSConfigFloatingMenu getReaderFloatingMenu() {
        PSConfigGenericReader reader = getReader();
        return reader != null ? reader.getFloatingMenu() : null;
    }

    @Override
    public String getReaderBackgroundColor() {
        PSConfigGenericReaderSettings settings = getReaderSettings();
        return settings != null ? settings.backgroundColor : null;
    }

    @Override
    public EditionState getEditionState() {
        // Returns the current instance; a reference held across postInitSetup points to the
        // previous edition's state.
        return mEditionState;
    }

    @Override
    public boolean isRightToLeft() {
        return mIsRightToLeft;
    }

    @Override
    public void setIsRightToLeft(boolean isRightToLeft) {
        mIsRightToLeft = isRightToLeft;
    }

    @Override
    public boolean allowScreenshots() {
        return mAllowScreenshots;
    }

    @Override
    public void setAllowScreenshots(boolean allowScreenshots) {
        mAllowScreenshots = allowScreenshots;
    }

    @Override
    public boolean isForceDoublePageSpread() {
        return mConfig != null && mConfig.isForceDoublePageMode();
    }

    @Override
    public boolean isForceSinglePageSpread() {
        return mConfig != null && mConfig.isForceSinglePageMode();
    }

    @Override
    public boolean getUsePageDisplayName() {
        return mConfig != null && mConfig.usePageDisplayName;
    }

    @Override
    public boolean getUseSectionPageNumbering() {
        return mConfig != null && mConfig.useSectionPageNumbering;
    }

    @Override
    public boolean shouldShowToasts() {
        return mConfig != null && mConfig.showToasts;
    }

    @Override
    public void setDefaultConfigItemState(PSConfigItemState state) {
        // Stored as given and returned by getDefaultConfigItemState.
        mDefaultConfigItemState = state;
    }

    public PSConfigItemState getDefaultConfigItemState() {
        return mDefaultConfigItemState;
    }

    /** A fresh edition state for the next edition. */
    @Override
    public void postInitSetup() {
        // Drops the item states recorded for the previous edition.
        mEditionState = new EditionState();
    }
}
