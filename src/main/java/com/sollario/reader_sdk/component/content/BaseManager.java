package com.sollario.reader_sdk.component.content;

import android.app.Application;

import com.sollario.reader_sdk.IReaderManager;

/**
 * What every manager holds: the reader manager that made it and the application.
 */
public abstract class BaseManager {

    protected IReaderManager mReaderManager;
    protected Application mApplication;

    public BaseManager(IReaderManager readerManager) {
        mReaderManager = readerManager;
        // With a null reader manager, both fields stay null.
        if (readerManager != null) {
            mApplication = readerManager.getApplicationContext();
        }
    }
}
