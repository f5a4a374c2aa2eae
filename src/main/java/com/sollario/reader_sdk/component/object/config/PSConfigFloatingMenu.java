/*
 * Extends the menu configuration with a floating action button item and folds that item's cachable
 * images into the menu's image list.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;

public class PSConfigFloatingMenu extends PSConfigMenu {

    private static final String TAG = PSConfigFloatingMenu.class.getSimpleName();

    public IConfigItem fab;

    /**
     * Starts from the parent menu's list. The fab's images become a copy of the result only when
     * that list is null; otherwise the parent list is returned unchanged. A null fab throws inside
     * the try, is reported, and the parent list is still returned.
     */
    @Override
    public ArrayList<String> getCachableImages() {
        ArrayList<String> cachableImages = super.getCachableImages();
        try {
            ArrayList<String> fabCachableImages = this.getFab().getCachableImages();
            if (fabCachableImages != null) {
                if (cachableImages == null) cachableImages = new ArrayList<>(fabCachableImages);
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return cachableImages;
    }

    public IConfigItem getFab() {
        return this.fab;
    }

    public void setFab(IConfigItem fab) {
        this.fab = fab;
    }
}
