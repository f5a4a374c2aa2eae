/*
 * The pass calls put the object in mObjects and write its guid into the extras. The matching
 * obtain call reads the guid back and removes the entry, so sender and receiver must share this
 * manager instance and its map.
 */
package com.sollario.reader_sdk.component.content;

import android.content.Intent;
import android.os.Bundle;

import com.sollario.reader_sdk.IReaderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps objects handed between screens under a guid; the intent or bundle carries the guid only.
 * An object is handed out once.
 */
public class PSCourierManager extends BaseManager implements ICourierManager {

    public static final String EXTRA_COURIER_GUID = "courier_guid";

    protected final Map<String, Object> mObjects = new ConcurrentHashMap<>();

    public PSCourierManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void passObjectViaIntent(Intent intent, Object object, String guid) {
        // If any argument is null the call does nothing: the intent then carries no guid, and
        // obtaining from it yields null.
        if (intent != null && object != null && guid != null) {
            // If the guid is already in use, its object is replaced.
            mObjects.put(guid, object);
            intent.putExtra(EXTRA_COURIER_GUID, guid);
        }
    }

    @Override
    public void passObjectViaBundle(Bundle bundle, Object object, String guid) {
        if (bundle != null && object != null && guid != null) {
            mObjects.put(guid, object);
            bundle.putString(EXTRA_COURIER_GUID, guid);
        }
    }

    @Override
    public Object obtainObjectFromIntent(Intent intent) {
        return intent != null ? obtainObjectFromBundle(intent.getExtras()) : null;
    }

    @Override
    public Object obtainObjectFromBundle(Bundle bundle) {
        String guid = bundle != null ? bundle.getString(EXTRA_COURIER_GUID) : null;
        // The entry is removed rather than read, so a second obtain for the same extras returns
        // null. An object that is never obtained stays in the map.
        return guid != null ? mObjects.remove(guid) : null;
    }
}
