/*
 * Binds the shared reader-page data access to ReaderPage, and names its table after the ReaderPage
 * class's simple name.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.ReaderPage;

/**
 * The {@code ReaderPage} table.
 */
public abstract class ReaderPageDao extends BaseReaderPageDao<ReaderPage> {

    @Override
    protected String getTableName() {
        return ReaderPage.class.getSimpleName();
    }
}
