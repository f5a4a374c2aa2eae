/*
 * Binds the page-collection data access to ReaderEdition, and names its table after the
 * ReaderEdition class's simple name.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

/**
 * The {@code ReaderEdition} table.
 */
public abstract class ReaderEditionDao extends PageCollectionDao<ReaderEdition> {

    @Override
    protected String getTableName() {
        return ReaderEdition.class.getSimpleName();
    }
}
