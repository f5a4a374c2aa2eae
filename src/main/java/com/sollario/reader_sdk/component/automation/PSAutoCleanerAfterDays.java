/*
 * Purges on a timer instead of by edition date: it stores the moment the settings were last
 * written under an extra key in the same preferences file, and once more than mDays days have
 * passed since then it queues every edition it is given for removal. The inherited cleanUp loads
 * the settings, including that timestamp through the overridden readCleanUpSettings, and passes
 * the database list here. The inherited deleteEditions does the removal. Each purge rewrites the
 * settings, which restarts the timer.
 */
package com.sollario.reader_sdk.component.automation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.util.Consts;

import java.util.Calendar;
import java.util.List;

/** @hide */
public class PSAutoCleanerAfterDays extends PSAutoCleaner {

    /**
     * Milliseconds of the last settings write while enabled; 0 means none was stored, and no purge
     * happens until one is.
     */
    protected long mExistingTimestamp = 0;
    protected static final String ARGS_TIMESTAMP_TODAY = "todaysTimeStamp";

    public PSAutoCleanerAfterDays(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void cleanUpDownloadedEditions(List<? extends PageCollection> editions, final Listeners.SimpleResult<Boolean> listener) {
        try {
             if(mExistingTimestamp != 0) {
                 Calendar existingDate = Calendar.getInstance();
                 existingDate.setTimeInMillis(mExistingTimestamp);
                 Calendar cutoffData = Calendar.getInstance();
                 // Example: with mDays 30, a timestamp from 31 days ago is before the cutoff and
                 // starts a purge, while one from 20 days ago does not; this method doesn't check
                 // isEnabled or mDays itself, and through cleanUp it runs only when both are set.
                 cutoffData.add(Calendar.DAY_OF_YEAR, -mDays);

                 if(existingDate.before(cutoffData)) {
                     // Every edition is queued with no look at its date; a null list throws here
                     // and the catch answers false.
                     mDeletedEditions.addAll(editions);
                     mDeletedEditions.trimToSize();
                     // This stamps the current time, or removes the key if disabled, so the next
                     // purge waits another mDays days even if the removals below fail.
                     writeCleanUpSettings(ReaderManagerInstance.getInstance().getApplicationContext());
                     if (mDeletedEditions.size() > 0) {
                         if(Consts.isDebug)
                             Log.w(TAG, "Deleting " + mDeletedEditions.size() + " editions");
                         deleteEditions(listener);
                     } else {
                         if (Consts.isDebug)
                             Log.w(TAG, "No editions found to delete out of " + editions.size() + " editions");
                         if (listener != null)
                             listener.result(true);
                     }
                 }else {
                     if (Consts.isDebug)
                         Log.w(TAG, "Existing timestamp not reached: " + mExistingTimestamp);
                     if (listener != null)
                         listener.result(true);
                 }
            }else {
                 if(Consts.isDebug)
                     Log.w(TAG, "Existing timestamp not found: " + mExistingTimestamp);
                 if(listener != null)
                     listener.result(true);
             }
        } catch (Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
            if (listener != null)
                listener.result(false);
        }
    }

    @Override
    public void readCleanUpSettings(Context context) {
        super.readCleanUpSettings(context);
        try {
            SharedPreferences prefs = context.getSharedPreferences(FILE_AUTO_CLEANER, Context.MODE_PRIVATE);
            // A missing key yields 0, which keeps cleanUpDownloadedEditions from purging.
            mExistingTimestamp = prefs.getLong(ARGS_TIMESTAMP_TODAY, 0);
        }catch(Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void writeCleanUpSettings(Context context) {
        // The parent stores the flag and the day count first, and the timestamp goes in a separate
        // edit of the same file.
        super.writeCleanUpSettings(context);
        try {
            // While enabled, the field is set to the stored time as well; when disabled only the
            // preference is removed, and the field keeps its value until the next read.
            SharedPreferences.Editor prefs = context.getSharedPreferences(FILE_AUTO_CLEANER, Context.MODE_PRIVATE).edit();
            //Store the current time while enabled, clear it otherwise
            if(isEnabled)
                prefs.putLong(ARGS_TIMESTAMP_TODAY, mExistingTimestamp = System.currentTimeMillis());
            else
                prefs.remove(ARGS_TIMESTAMP_TODAY);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following readCleanUpSettings in this process already sees the new
            // timestamp.
            prefs.apply();
        }catch(Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
    }
}
