package com.sollario.reader_sdk.component.content;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds objects too large for an Intent or Bundle while one screen hands them to the next.
 */
public class PSDataHolder {

    private static PSDataHolder sInstance;
    private final Map<String, Object> mData = new HashMap<>();

    /**
     * Created lazily under the class lock, so every caller shares one instance.
     */
    public static synchronized PSDataHolder getInstance() {
        if (sInstance == null) {
            sInstance = new PSDataHolder();
        }
        return sInstance;
    }

    public synchronized void saveData(String key, Object data) {
        // Saving again under a key replaces the earlier object; HashMap also allows null keys and
        // values.
        mData.put(key, data);
    }
}
