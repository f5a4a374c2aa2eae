/*
 * A section layout that returns a fixed order of article section types, from title down to
 * advertisement. The same array instance is returned on each call, so a caller that changes its
 * entries changes what later calls return.
 */
package com.sylavel.api.article.component;

public class DefaultSectionLayout extends SectionLayout {

    /**
     * Entries are returned in this order, so reordering them reorders the section types callers
     * receive.
     */
    private SectionItem.SectionType[] sectionTypes = new SectionItem.SectionType[]{
            SectionItem.SectionType.TITLE,
            SectionItem.SectionType.LOGO_BYLINE_TIME_POSTED,
            SectionItem.SectionType.HERO,
            SectionItem.SectionType.SEPARATOR,
            SectionItem.SectionType.BULLET_LIST,
            SectionItem.SectionType.STANDFIRST,
            SectionItem.SectionType.DESCRIPTION,
            SectionItem.SectionType.MORE_COVERAGE,
            SectionItem.SectionType.COMMENTS_BUTTON,
            SectionItem.SectionType.NEXT_ARTICLE,
            SectionItem.SectionType.EMPTY,
            SectionItem.SectionType.ADVERTISEMENT
    };

    @Override
    public SectionItem.SectionType[] getSectionTypes() {
        return sectionTypes;
    }
}
