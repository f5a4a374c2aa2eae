/*
 * An abstract, serializable list of section types in display order, which subclasses provide.
 */
package com.sylavel.api.article.component;

import java.io.Serializable;

public abstract class SectionLayout implements Serializable {
    public abstract SectionItem.SectionType[] getSectionTypes();
}
