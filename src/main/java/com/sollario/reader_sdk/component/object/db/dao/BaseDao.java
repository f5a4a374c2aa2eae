package com.sollario.reader_sdk.component.object.db.dao;

import java.util.List;

/**
 * The writes every DAO offers for its entity.
 */
public interface BaseDao<T> {

    /**
     * Returns the new row id; the upserts read -1 as "no row was inserted".
     */
    long insert(T entity);

    long[] insert(List<T> entities);

    void update(T entity);

    void update(List<T> entities);

    void delete(T entity);

    void delete(List<T> entities);
}
