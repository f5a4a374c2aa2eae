/*
 * Binds the shared reader-page data access to PageZero, and names its table after the PageZero
 * class's simple name.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.PageZero;

/**
 * The {@code PageZero} table.
 */
public abstract class PageZeroDao extends BaseReaderPageDao<PageZero> {

    @Override
    protected String getTableName() {
        return PageZero.class.getSimpleName();
    }
}
