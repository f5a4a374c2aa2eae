/*
 * Gives TemplatePullout the basic data access and adds a lookup that returns the pullouts
 * belonging to one edition guid.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;

import java.util.List;

/**
 * The {@code TemplatePullout} table.
 */
public abstract class TemplatePulloutDao implements BaseDao<TemplatePullout> {

    public abstract List<TemplatePullout> getTemplatePulloutsByEditionGuid(String editionGuid);
}
