/*
 * Wraps the LiveData returned by load() in a MediatorLiveData that re-emits a value only when it
 * differs from the previous one, with subclasses deciding what counts as different.
 */
package com.sollario.reader_sdk.component.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class DistinctLiveData<ResultType> {

    private static final String TAG = "DistinctLiveData";

    private final MediatorLiveData<ResultType> result = new MediatorLiveData<>();

    public DistinctLiveData() {
        // load() runs during this superclass constructor, so a subclass's own fields are not yet
        // assigned when it is called.
        result.addSource(load(), new Observer<ResultType>() {

            ResultType lastObj;
            // Kept separately so that a first value of null is still emitted.
            boolean initialized = false;

            @Override
            public void onChanged(ResultType newObj) {
                try {
                    // Always emit the first value, afterwards only values that differ from the last one
                    if (!initialized) {
                        initialized = true;
                        lastObj = newObj;
                        result.setValue(lastObj);
                    } else if ((newObj == null && lastObj != null) ||
                            (!DistinctLiveData.this.equals(newObj, lastObj))) {
                        // A null after a non-null is emitted without calling equals, so an
                        // override only sees a null newObj when both values are null.
                        lastObj = newObj;
                        result.setValue(lastObj);
                    }
                } catch (Throwable ex) {
                    // Errors are reported rather than rethrown, and lastObj keeps its old value if
                    // equals throws.
                    ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    error.setInternalException(ex);
                    ReaderManager.reportError(error);
                }
            }
        });
    }

    protected abstract LiveData<ResultType> load();

    public LiveData<ResultType> asLiveData() {
        return result;
    }

    /**
     * Reference identity by default, so an equal but newly created object is still emitted.
     */
    protected boolean equals(ResultType newObj, ResultType lastObj) {
        return newObj == lastObj;
    }
}
