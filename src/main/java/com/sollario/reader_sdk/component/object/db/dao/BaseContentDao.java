/*
 * Turns a selection map into SQL for a subclass's table and routes it to the subclass's abstract
 * methods for one row, a list, LiveData or a delete. buildQuery is the shared path: it appends a
 * WHERE clause of AND-joined column conditions and an optional ORDER BY, and collects the values
 * as bound arguments. upsert and isBookmarked are built on the same pieces.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Builds the queries of a content table from a selection map: each entry is a column and the
 * value it must hold. A collection value means "one of these" (IN), a Boolean is stored as 0/1,
 * and every value is passed as a query argument.
 */
public abstract class BaseContentDao<T extends BaseContent> implements BaseDao<T> {

    private static final String TAG = "PS_" + BaseContentDao.class.getSimpleName();

    protected abstract String getTableName();

    abstract T get(SupportSQLiteQuery query);

    abstract List<T> getList(SupportSQLiteQuery query);

    abstract LiveData<T> getLive(SupportSQLiteQuery query);

    abstract LiveData<List<T>> getLiveList(SupportSQLiteQuery query);

    public abstract boolean delete(SupportSQLiteQuery query);

    public abstract boolean isBookmarkedQuery(SupportSQLiteQuery query);

    /**
     * No LIMIT is added, so when a selection matches several rows it is up to get which one is
     * returned.
     */
    public T getSelection(Map<String, Object> selection) {
        return get(buildQuery("SELECT * FROM " + getTableName(), selection, null));
    }

    public List<T> getListSelection(Map<String, Object> selection) {
        return getListSelection(selection, null);
    }

    public List<T> getListSelection(Map<String, Object> selection, String orderBy) {
        return getList(buildQuery("SELECT * FROM " + getTableName(), selection, orderBy));
    }

    public LiveData<T> getLiveSelection(Map<String, Object> selection) {
        return getLive(buildQuery("SELECT * FROM " + getTableName(), selection, null));
    }

    public LiveData<List<T>> getLiveListSelection(Map<String, Object> selection, String orderBy) {
        return getLiveList(buildQuery("SELECT * FROM " + getTableName(), selection, orderBy));
    }

    public boolean deleteSelection(Map<String, Object> selection) {
        return delete(buildQuery("DELETE FROM " + getTableName(), selection, null));
    }

    /**
     * Looks the page up by guid, or by page number (with an edition guid) when no guid is given.
     */
    public boolean isBookmarked(String pageGuid, int pageNum, String editionGuid) {
        // pageNum is added only when pageGuid is null, so with a guid the page number is ignored;
        // a null edition guid drops that filter.
        Map<String, Object> selection = new java.util.HashMap<>();
        if (pageGuid != null) {
            selection.put("id", pageGuid);
        } else {
            selection.put("pageNum", pageNum);
        }
        if (editionGuid != null) {
            selection.put("editionGuid", editionGuid);
        }
        return isBookmarkedQuery(buildQuery("SELECT isBookmarked FROM " + getTableName(), selection, null));
    }

    /**
     * Inserts the row, or updates it where one with its key is already stored.
     */
    public void upsert(T entity) {
        try {
            // A returned id of -1 means no row was inserted; this is taken to mean the row already
            // exists, and it becomes an update.
            long id = insert(entity);
            if (id == -1) {
                update(entity);
            }
        } catch (Throwable t) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(t);
            ReaderManager.reportError(ex);
        }
    }

    protected SupportSQLiteQuery buildQuery(String head, Map<String, Object> selection, String orderBy) {
        StringBuilder sql = new StringBuilder(head);
        List<Object> args = new ArrayList<>();
        // A null or empty selection adds no WHERE clause and so matches every row.
        if (selection != null && !selection.isEmpty()) {
            sql.append(" WHERE ");
            boolean first = true;
            // Conditions follow the map's iteration order. Example: {editionGuid=e1,
            // isBookmarked=true} becomes WHERE `editionGuid` = ? AND `isBookmarked` = ? with the
            // arguments e1 and 1, in the same order as the conditions.
            for (Map.Entry<String, Object> entry : selection.entrySet()) {
                if (!first) {
                    sql.append(" AND ");
                }
                first = false;
                Object value = entry.getValue();
                // Keys are written into the SQL between backticks rather than bound, so they must
                // be column names of the table.
                sql.append('`').append(entry.getKey()).append('`');
                // A null value becomes IS NULL and adds no argument, because = NULL never matches
                // in SQL.
                if (value == null) {
                    sql.append(" IS NULL");
                } else if (value instanceof Collection) {
                    Collection<?> values = (Collection<?>) value;
                    sql.append(" IN (");
                    int i = 0;
                    // Example: a list [a, b, c] gives IN (?,?,?) with three arguments; an empty
                    // collection gives IN () and no argument.
                    for (Object v : values) {
                        sql.append(i++ == 0 ? "?" : ",?");
                        args.add(toArg(v));
                    }
                    sql.append(')');
                } else {
                    sql.append(" = ?");
                    args.add(toArg(value));
                }
            }
        }
        if (orderBy != null && !orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return new SimpleSQLiteQuery(sql.toString(), args.toArray());
    }

    private static Object toArg(Object value) {
        // True and false are bound as 1 and 0; all other values pass through unchanged.
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }
}
