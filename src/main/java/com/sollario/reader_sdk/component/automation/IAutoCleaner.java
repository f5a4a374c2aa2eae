/*
 * Declares clean-up of downloaded editions: a purge age in days that can be switched on or off and
 * applied at once, kept in settings through a Context, with Boolean results.
 */
package com.sollario.reader_sdk.component.automation;

import android.content.Context;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import java.util.List;

public interface IAutoCleaner {

    void cleanUp(Listeners.SimpleResult<Boolean> listener);
    void cleanUpDownloadedEditions(List<? extends PageCollection> editions, Listeners.SimpleResult<Boolean> listener);
    int getSelectedInterval();
    void readCleanUpSettings(Context context);
    void setPurgeTimeInDays(boolean isEnabled, int days, boolean purgeNow, Listeners.SimpleResult<Boolean> listener);
    void writeCleanUpSettings(Context context);
}
