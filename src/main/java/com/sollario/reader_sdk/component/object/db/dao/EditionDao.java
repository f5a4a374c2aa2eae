/*
 * Declares the queries for stored DownloadEntry rows. It adds two concrete helpers on top of them:
 * a live list that skips repeated equal results, and an insert-or-update that reports failures
 * instead of throwing.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;

import java.util.List;

public abstract class EditionDao implements BaseDao<DownloadEntry>{

    private static final String TAG = EditionDao.class.getSimpleName();

    public abstract LiveData<List<DownloadEntry>> getAllEntries();

    public abstract List<DownloadEntry> getDownloadEntries();

    public LiveData<List<DownloadEntry>> getDistinctEntries(){
        return Transformations.distinctUntilChanged(getAllEntries());
    }

    public abstract DownloadEntry getDownloadEntry(String editionGuid);

    public abstract DownloadEntry deleteDownloadEntry(String editionGuid);

    /**
     * Relies on insert returning -1 when the INSERT OR IGNORE statement skips a conflicting row,
     * and then writes the same entity through update instead. Any Throwable from either call is
     * wrapped in a ContentException tagged "EditionDao" and passed to ReaderManager.reportError,
     * so callers never see it thrown.
     */
    public void upsert(DownloadEntry entity) {
        try {
            //Try and insert first
            long id = insert(entity);

            //Update Instead
            if (id == -1) {
                update(entity);
            }
        }catch(Throwable t) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(t);
            ReaderManager.reportError(ex);
        }
    }

}
