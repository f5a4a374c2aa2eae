/*
 * Runs page queries for any page table as selection maps, which BaseContentDao turns into SQL. The
 * private select helper supplies the optional edition and page type filters. Each method then adds
 * its own id, page number, bookmark or download condition before asking for one row, a sorted list
 * or LiveData. Writes go through upsert one page at a time.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Page lookups shared by the page tables: by guid, by edition and page type, by page number, and
 * the bookmarked or downloaded pages. Lists come in page order.
 */
public abstract class BaseReaderPageDao<T extends BaseReaderPage> extends BaseContentDao<T> {

    /**
     * Every list query here sorts by this column in ascending order.
     */
    private static final String ORDER = "pageNum";

    /**
     * Stores each page, updating those already stored (the generated DAO runs this in one
     * transaction).
     */
    public void insertPages(List<? extends T> pages) {
        // A null list is ignored, and an empty one stores nothing.
        if (pages == null) {
            return;
        }
        for (T page : pages) {
            // Each page is upserted on its own, so a failing page is reported and the remaining
            // pages are still stored.
            upsert(page);
        }
    }

    public void upsertPage(T page) {
        upsert(page);
    }

    /**
     * One LiveData per stored page of the edition, each passing on only real changes of its page.
     */
    public List<LiveData<T>> getDistinctPages(String editionGuid, String pageType) {
        List<LiveData<T>> result = new ArrayList<>();
        // The set of pages is read once, so pages stored later get no LiveData from this call;
        // each LiveData runs its own query by page id.
        List<T> pages = getPages(editionGuid, pageType);
        if (pages != null) {
            for (T page : pages) {
                result.add(Transformations.distinctUntilChanged(getLivePage(page.getId())));
            }
        }
        return result;
    }

    private static HashMap<String, Object> select(String editionGuid, String pageType) {
        HashMap<String, Object> selection = new HashMap<>();
        // Null or empty arguments add no condition, so passing neither an edition nor a type
        // selects pages of every edition and type. The map is new on each call, so callers may add
        // to it.
        if (!TextUtils.isEmpty(editionGuid)) {
            selection.put("editionGuid", editionGuid);
        }
        if (!TextUtils.isEmpty(pageType)) {
            selection.put("pageType", pageType);
        }
        return selection;
    }

    public T getPage(String pageGuid) {
        HashMap<String, Object> selection = new HashMap<>();
        selection.put("id", pageGuid);
        return getSelection(selection);
    }

    public T getPage(String editionGuid, String pageType, String pageId) {
        HashMap<String, Object> selection = select(editionGuid, pageType);
        selection.put("id", pageId);
        return getSelection(selection);
    }

    public T getPage(String editionGuid, String pageType, int pageNum) {
        HashMap<String, Object> selection = select(editionGuid, pageType);
        selection.put("pageNum", pageNum);
        return getSelection(selection);
    }

    public List<T> getPages(String editionGuid) {
        // With a null or empty edition guid this lists every page in the table.
        return getListSelection(select(editionGuid, null), ORDER);
    }

    public List<T> getPages(List<String> pageGuids) {
        HashMap<String, Object> selection = new HashMap<>();
        // The list becomes an IN condition, and pages come back in page order, not in the order of
        // the guids given.
        selection.put("id", pageGuids);
        return getListSelection(selection, ORDER);
    }

    /**
     * Deletes the edition's pages; a null page type or bookmark state and a page number below 1
     * leave that filter out.
     */
    public boolean deletePages(String editionGuid, String pageType, Boolean bookmarked, int pageNum) {
        HashMap<String, Object> selection = select(editionGuid, pageType);
        if (bookmarked != null) {
            selection.put("isBookmarked", bookmarked);
        }
        // Zero and negative page numbers add no filter, whereas bookmarked false selects only the
        // pages that are not bookmarked.
        if (pageNum > 0) {
            selection.put("pageNum", pageNum);
        }
        return deleteSelection(selection);
    }

    public List<T> getPages(List<String> pageGuids, String pageType) {
        HashMap<String, Object> selection = select(null, pageType);
        selection.put("id", pageGuids);
        return getListSelection(selection, ORDER);
    }

    /** The pages of these editions; pageNum -1 means every page. */
    public List<T> getPages(List<String> editionGuids, String pageType, int pageNum) {
        HashMap<String, Object> selection = select(null, pageType);
        selection.put("editionGuid", editionGuids);
        // Only -1 skips the filter; 0 or any other number selects pages with exactly that number.
        if (pageNum != -1) {
            selection.put("pageNum", pageNum);
        }
        return getListSelection(selection, ORDER);
    }

    public List<T> getPages(String editionGuid, String pageType) {
        return getListSelection(select(editionGuid, pageType), ORDER);
    }

    public List<T> getPages(String editionGuid, String pageType, boolean bookmarksOnly) {
        HashMap<String, Object> selection = select(editionGuid, pageType);
        if (bookmarksOnly) {
            // false adds no filter; it does not select the pages that are not bookmarked.
            selection.put("isBookmarked", true);
        }
        return getListSelection(selection, ORDER);
    }

    /** The pages of a type across all editions, optionally only the bookmarked ones. */
    public List<T> getPages2(String pageType, boolean bookmarksOnly) {
        // The null edition guid is dropped by select, so pages of every edition are included.
        return getPages(null, pageType, bookmarksOnly);
    }

    public List<T> getDownloadedPages(Boolean downloaded) {
        return getDownloadedPages(null, downloaded);
    }

    public List<T> getDownloadedPages(String editionGuid, Boolean downloaded) {
        HashMap<String, Object> selection = select(editionGuid, null);
        // null lists pages whatever their download state, while true or false selects by the
        // isDownloaded column.
        if (downloaded != null) {
            selection.put("isDownloaded", downloaded);
        }
        return getListSelection(selection, ORDER);
    }

    public LiveData<T> getLivePage(String pageGuid) {
        HashMap<String, Object> selection = new HashMap<>();
        selection.put("id", pageGuid);
        return getLiveSelection(selection);
    }

    public LiveData<T> getLivePage(String editionGuid, String pageType, String pageId) {
        HashMap<String, Object> selection = select(editionGuid, pageType);
        selection.put("id", pageId);
        return getLiveSelection(selection);
    }

    public LiveData<T> getLivePage(String editionGuid, String pageType, int pageNum) {
        HashMap<String, Object> selection = select(editionGuid, pageType);
        selection.put("pageNum", pageNum);
        return getLiveSelection(selection);
    }

    public LiveData<List<T>> getLivePages(String editionGuid, String pageType) {
        return getLiveListSelection(select(editionGuid, pageType), ORDER);
    }

    public LiveData<List<T>> getLivePages(String editionGuid, String pageType, Boolean bookmarked) {
        HashMap<String, Object> selection = select(editionGuid, pageType);
        // Only true filters; null and false both return every matching page, unlike deletePages,
        // where false selects the pages that are not bookmarked.
        if (bookmarked != null && bookmarked) {
            selection.put("isBookmarked", true);
        }
        return getLiveListSelection(selection, ORDER);
    }

    public LiveData<List<T>> getLivePages2(String pageType, Boolean bookmarked) {
        return getLivePages(null, pageType, bookmarked);
    }
}
