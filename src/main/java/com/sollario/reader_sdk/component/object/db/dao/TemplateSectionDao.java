/*
 * Gives TemplateSection the basic data access and adds a lookup that returns the sections
 * belonging to one edition guid.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.template.TemplateSection;

import java.util.List;

/**
 * The {@code TemplateSection} table.
 */
public abstract class TemplateSectionDao implements BaseDao<TemplateSection> {

    public abstract List<TemplateSection> getTemplateSectionsByEditionGuid(String editionGuid);
}
