/*
 * Builds key-value selection maps for edition queries and passes them to BaseContentDao's generic
 * selection methods. This lets callers fetch one edition, several, only downloaded ones or all,
 * either directly or as LiveData. The overloads funnel into getEditions(List, Boolean), where each
 * null argument simply leaves its key out of the map.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.util.HashMap;
import java.util.List;

public abstract class PageCollectionDao<T extends PageCollection> extends BaseContentDao<T> {

    private static final String TAG = "PS_"+PageCollectionDao.class.getSimpleName();

    public abstract String getPopupListUrlForEditionGuid(String editionGuid);

    public abstract String getPubGuidForEditionGuid(String editionGuid);

    public T getEdition(String editionGuid){
        HashMap<String, Object> selection = new HashMap<>();
        // A null or empty guid adds no id entry, so getSelection receives an empty map instead of
        // a filter on id.
        if(!TextUtils.isEmpty(editionGuid)) {
            selection.put("id", editionGuid);
        }
        return getSelection(selection);
    }

    public List<T> getEditions() {
        return getListSelection(null);
    }


    public LiveData<List<T>> getLiveAllEditions() {
        return getLiveListSelection(null, "pageNum");
    }

    public LiveData<T> getLiveEdition(String editionGuid){
        HashMap<String, Object> selection = new HashMap<>();
        if(!TextUtils.isEmpty(editionGuid)) {
            selection.put("id", editionGuid);
        }
        return getLiveSelection(selection);
    }


    public List<T> getEditions(List<String> editionGuids) {
       return getEditions(editionGuids, null);
    }

    /**
     * The primitive flag is boxed and never null, so isDownloaded is always added, while the null
     * guid list adds no id key.
     */
    public List<T> getEditions(boolean downloaded) {
        return getEditions(null, downloaded);
    }

    public List<T> getEditions(List<String> editionGuids, Boolean isDownloaded) {

        HashMap<String, Object> selection = new HashMap<>();
        if(editionGuids != null) {
            // The whole list is stored under id, whereas getEdition stores one string under the
            // same key.
            selection.put("id", editionGuids);
        }
        if(isDownloaded != null) {
            selection.put("isDownloaded", isDownloaded);
        }
        return getListSelection(selection);
    }

}
