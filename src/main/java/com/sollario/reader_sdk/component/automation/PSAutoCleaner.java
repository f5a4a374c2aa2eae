/*
 * Deletes downloaded editions whose date is older than a set number of days, with the on/off flag
 * and the day count kept in private shared preferences. cleanUp reloads those settings, asks the
 * content manager for the edition list from the database, and passes it to
 * cleanUpDownloadedEditions, which queues expired editions on the mDeletedEditions stack.
 * deleteEditions then removes them one at a time, each removal's callback starting the next, and
 * gives true to the listener once the stack is empty. setPurgeTimeInDays stores new settings and
 * can start a purge straight away. Throwables are reported through ReaderManager.reportError, and
 * most catch blocks also pass false to the listener.
 */
package com.sollario.reader_sdk.component.automation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.util.Consts;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/** @hide */
public class PSAutoCleaner extends BaseManager implements IAutoCleaner {

    protected final static String TAG = PSAutoCleaner.class.getSimpleName();
    /**
     * Preferences file name shared with the subclass, which adds its own key to the same file.
     */
    protected static final String FILE_AUTO_CLEANER = "autoCleanupSettings";
    protected static final String ARGS_ENABLED = "isEnabled";
    protected static final String ARGS_DAYS = "days";
    /**
     * -1 means no interval is set, and while it holds that value cleanUp and
     * cleanUpDownloadedEditions leave editions alone.
     */
    protected int mDays = -1;
    protected boolean isEnabled = false;
    /**
     * Editions waiting for removal, filled by cleanUpDownloadedEditions and drained by
     * deleteEditions; it lives on the instance, so anything left on it is still there for the next
     * run.
     */
    protected Stack<PageCollection> mDeletedEditions = new Stack<>();

    public PSAutoCleaner(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void cleanUp(final Listeners.SimpleResult<Boolean> listener) {
        try {
            // Settings are reread from preferences on every call, so values just written by
            // setPurgeTimeInDays decide what happens.
            readCleanUpSettings(ReaderManagerInstance.getInstance().getApplicationContext());
            if(isEnabled && mDays != -1)
                ReaderManagerInstance.getInstance().getContentManager().getEditionListFromDb(true, new IContentManager.IContentListListener<List<PageCollection>>() {
                    @Override
                    public void deliverContent(List<PageCollection> pageCollections) {
                        try {
                            // cleanUpDownloadedEditions handles its own failures and passes false
                            // to the listener from its own catch.
                            cleanUpDownloadedEditions(pageCollections, listener);
                        }catch(Throwable t) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void failed(ContentException exception) {
                        // A failed database load ends the run with false, and no edition is
                        // touched.
                        try {
                            if(listener != null)
                                listener.result(false);
                        }catch(Throwable t) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }
                });
            else if(listener != null)
                listener.result(true);
        }catch(Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
            if(listener != null)
                listener.result(false);
        }
    }

    @Override
    public void cleanUpDownloadedEditions(List<? extends PageCollection> editions, final Listeners.SimpleResult<Boolean> listener) {
        try {
            // When this guard fails, the method returns without calling the listener.
            if(isEnabled && mDays != -1) {
                if(editions != null && editions.size() > 0) {
                    String date;
                    Calendar cal = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    // Example: with mDays 7 at 14:00 on the 10th, the cutoff becomes 14:00 on the
                    // 3rd; with mDays 0 the cutoff stays at the current moment.
                    if(mDays > 0)
                        today.add(Calendar.DATE, -mDays);
                    Date tmpDate;
                    for(PageCollection edition : editions) {
                        date = edition.getDate();
                        //Editions without a date are skipped
                        if (!TextUtils.isEmpty(date)) {
                            // Dates must be day/month/year text and parse to midnight of that day,
                            // so an edition dated the 3rd is before a cutoff at 14:00 on the 3rd
                            // and is queued; text that doesn't parse throws ParseException and
                            // ends the whole run in the catch.
                            tmpDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(date);
                            if(tmpDate != null) {
                                cal.setTime(tmpDate);
                                // Only strictly earlier dates are queued; a date equal to the
                                // cutoff is kept.
                                if (cal.before(today)) {
                                    mDeletedEditions.add(edition);
                                }
                            }
                        }
                    }
                    if(mDeletedEditions.size() > 0) {
                        Log.w(TAG, "Deleting " + mDeletedEditions.size() + " editions");
                        // Deletion goes on asynchronously, and the listener is answered when the
                        // stack is empty.
                        deleteEditions(listener);
                    }else{
                        if(Consts.isDebug)
                            Log.w(TAG, "No editions found to delete out of " + editions.size() + " editions");
                        if(listener != null)
                            listener.result(true);
                    }
                }else{
                    if(Consts.isDebug)
                        Log.w(TAG, "No editions found to delete out of " + (editions != null ? editions.size() : 0) + " editions");
                    if(listener != null)
                        listener.result(true);
                }
            }
        }catch (Throwable t) {
            // Emptying the queue keeps editions collected before the failure from being removed by
            // a later run.
            mDeletedEditions.clear();
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
            if(listener != null)
                listener.result(false);
        }
    }

    /**
     * Each call pops one edition and asks the edition manager to remove it by GUID, then calls
     * itself again from the callback after success or failure alike, so the chain stops only when
     * the stack is empty and the listener then gets true; a single failed removal never reaches
     * the listener.
     */
    protected void deleteEditions(final Listeners.SimpleResult<Boolean> listener) {
        try {
            if(mDeletedEditions.size() > 0) {
                // pop takes the most recently queued edition, so removal runs in the reverse of
                // the order in which editions were collected.
                PageCollection edition = mDeletedEditions.pop();
                ReaderManagerInstance.getInstance().getEditionManager().remove(edition.getEditionGuid(), new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection pageCollection) {
                        try {
                            //Loop
                            deleteEditions(listener);
                        }catch(Throwable t) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void failed(ContentException exception) {
                        try {
                            //Loop anyways
                            deleteEditions(listener);
                        }catch(Throwable t) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }
                });
            }else{
                if(listener != null)
                    listener.result(true);
            }
        }catch(Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
            // An exception here ends the chain with false and leaves the remaining editions on the
            // stack.
            if(listener != null)
                listener.result(false);
        }
    }

    @Override
    public int getSelectedInterval() {
        // Returns -1 while no interval is set; after the feature is disabled it may still hold the
        // earlier value, because readCleanUpSettings reloads days only when enabled.
        return mDays;
    }

    @Override
    public void readCleanUpSettings(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(FILE_AUTO_CLEANER, Context.MODE_PRIVATE);
            isEnabled = prefs.getBoolean(ARGS_ENABLED, false);
            // When disabled, mDays keeps whatever value it had instead of being reset.
            if(isEnabled) {
                mDays = prefs.getInt(ARGS_DAYS, -1);
            }
        }catch(Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void setPurgeTimeInDays(boolean isEnabled, int days, boolean purgeNow, Listeners.SimpleResult<Boolean> listener) {
        try {
            // Fields are set first because writeCleanUpSettings persists the fields, not the
            // arguments.
            mDays = days;
            this.isEnabled = isEnabled;
            // The settings are stored before cleanUp runs, because cleanUp reads them back from
            // preferences instead of using these fields.
            writeCleanUpSettings(ReaderManagerInstance.getInstance().getApplicationContext());
            if(purgeNow)
                cleanUp(listener);
            else if(listener != null)
                listener.result(true);
        }catch(Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
            if(listener != null)
                listener.result(false);
        }
    }

    @Override
    public void writeCleanUpSettings(Context context) {
        try {
            SharedPreferences.Editor prefs = context.getSharedPreferences(FILE_AUTO_CLEANER, Context.MODE_PRIVATE).edit();
            prefs.putBoolean(ARGS_ENABLED, isEnabled);
            prefs.putInt(ARGS_DAYS, mDays);
            // commit writes synchronously, and its boolean result is not checked.
            prefs.commit();
        }catch(Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
    }
}
