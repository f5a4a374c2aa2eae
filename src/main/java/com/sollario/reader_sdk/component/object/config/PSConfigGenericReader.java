/*
 * A reader-screen view configuration that adds a unique id, resolved from the view itself or from
 * its reader settings.
 */
package com.sollario.reader_sdk.component.object.config;

import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSConfigGenericReader extends PSConfigGenericView {

    private static final String TAG = PSConfigGenericReader.class.getSimpleName();

    public String uniqueId;

    /**
     * Prefers this object's uniqueId, then settings.uniqueId. TextUtils.isEmpty treats null and ""
     * alike, so an empty own id falls through to settings, and null comes back when both are
     * empty.
     */
    public String getUniqueId() {
        String uniqued = null;
        try {
            if (!TextUtils.isEmpty(this.uniqueId)) {
                return this.uniqueId;
            }
            PSConfigGenericReaderSettings settings = this.getSettings();
            if (settings != null) {
                if (!TextUtils.isEmpty(settings.uniqueId)) {
                    return settings.uniqueId;
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return uniqued;
    }

    /**
     * Narrows the inherited settings. If settings holds a plain PSConfigGenericViewSettings, the
     * cast throws ClassCastException, which getUniqueId catches and reports before returning null.
     */
    @Override
    public PSConfigGenericReaderSettings getSettings() {
        return (PSConfigGenericReaderSettings) super.getSettings();
    }
}
