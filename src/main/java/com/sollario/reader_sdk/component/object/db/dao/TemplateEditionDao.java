/*
 * Gives PageCollectionDao the TemplateEdition class's simple name as the table name for its shared
 * queries; getLiveEdition only passes straight through to the parent's version.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;

import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;

public abstract class TemplateEditionDao extends PageCollectionDao<TemplateEdition> {
    private final static String TAG = "PS_" + TemplateEditionDao.class.getSimpleName();

    @Override
    public LiveData<TemplateEdition> getLiveEdition(String editionGuid) {
        return super.getLiveEdition(editionGuid);
    }

    @Override
    protected String getTableName() {
        return TemplateEdition.class.getSimpleName();
    }
}
