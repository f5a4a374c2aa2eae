package com.sollario.reader_sdk.component.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.l0_2;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class DistinctLiveData<ResultType> {

    private static final String TAG = "DistinctLiveData";

    private final i0_2<ResultType> result = new i0_2<>();

    public DistinctLiveData() {
        // load() runs inside this constructor, before subclass fields are assigned, so an override
        // must not depend on its own instance fields.
        result.q(load(), new l0_2<ResultType>() {

            ResultType lastObj;
            boolean initialized = false;

            @Override
            public void onChanged(ResultType newObj) {
                try {
                    // Always emit the first value, afterwards only values that differ from the last one
                    if (!initialized) {
                        initialized = true;
                        lastObj = newObj;
                        result.m(lastObj);
                    } else if ((newObj == null && lastObj != null) ||
                            (!DistinctLiveData.this.equals(newObj, lastObj))) {
                        lastObj = newObj;
                        result.m(lastObj);
                    }
                } catch (Throwable ex) {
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
     * By default values count as equal only when they are the same reference; override this to
     * compare by content.
     */
    protected boolean equals(ResultType newObj, ResultType lastObj) {
        return newObj == lastObj;
    }
}
