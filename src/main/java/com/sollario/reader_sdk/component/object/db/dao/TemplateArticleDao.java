/*
 * Gives TemplateArticle the basic data access and adds a lookup that returns the articles matching
 * a list of guids.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;

import java.util.List;

/**
 * The {@code TemplateArticle} table.
 */
public abstract class TemplateArticleDao implements BaseDao<TemplateArticle> {

    public abstract List<TemplateArticle> getArticlesByGuid(List<String> articleGuids);
}
