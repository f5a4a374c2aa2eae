/*
 * Binds the shared reader-page data access to PopupPage, and names its table after the PopupPage
 * class's simple name.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.PopupPage;

/**
 * The {@code PopupPage} table.
 */
public abstract class PopupPageDao extends BaseReaderPageDao<PopupPage> {

    @Override
    protected String getTableName() {
        return PopupPage.class.getSimpleName();
    }
}
