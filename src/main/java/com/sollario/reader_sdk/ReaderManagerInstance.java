package com.sollario.reader_sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.util.Consts;

/**
 * Holds the one live {@link ReaderManager} of the process.
 */
public final class ReaderManagerInstance {

    /**
     * volatile, so a manager set on one thread is seen by the others.
     */
    private static volatile ReaderManager sInstance;

    private ReaderManagerInstance() {
    }

    public static ReaderManager getInstance() {
        return sInstance;
    }

    /**
     * Makes the given manager the live one and initialises it with the API key.
     */
    public static void init(ReaderManager readerManager, String apiKey, ReaderManager.StartupListener listener) {
        // Set before init, so getInstance returns the manager while it is still starting.
        sInstance = readerManager;
        readerManager.init(apiKey, listener);
    }

    /**
     * Answers at once when the live manager is initialised; otherwise (e.g. after the process was
     * restarted on a reader screen) starts a manager again with the API key of the last
     * successful start. Without a stored key the verdict is false.
     */
    public static void checkReaderManagerAlive(Application application, ReaderManager.StartupListener listener) {
        ReaderManager current = sInstance;
        if (current != null && current.isInitialized()) {
            if (listener != null) {
                listener.startupVerdict(true);
            }
            return;
        }
        // The context is set before the stored key is read through the preferences.
        ReaderPreferences.setContext(application);
        SharedPreferences prefs = ReaderPreferences.getInternalPrefs();
        String apiKey = prefs == null ? null : prefs.getString(Consts.System.APIKEY, null);
        // Without a stored key there is nothing to start with.
        if (TextUtils.isEmpty(apiKey)) {
            if (listener != null) {
                listener.startupVerdict(false);
            }
            return;
        }
        // An uninitialised live manager is reused, not replaced by a second one.
        init(current != null ? current : new ReaderManager(application), apiKey, listener);
    }
}
