/*
 * Collection content that gathers other Content items; related items are appended in call order to
 * a list that is created on the first addRelatedContent call.
 */
package com.sylavel.api.content.model;

import java.util.ArrayList;
import java.util.List;

public class ContentCollection extends AbstractContent {
    private ContentType contentType;
    private ContentStatus status;

    private String id;
    private String originId;
    private String primaryCategory;
    private String title;
    private List<String> authors;
    private List<String> keywords;
    private List<String> domains;
    private List<String> categories;

    private Date dateLive;
    private String origin;
    private String paidStatus;

    private List<DomainLink> domainLinks;

    private List<Content> relatedContent;

    @Override
    public ContentType getContentType() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    /**
     * Duplicates and null entries are accepted as given. getRelatedContent returns null, not an
     * empty list, until the first call.
     */
    public void addRelatedContent(Content content) {
        if (relatedContent == null) {
            relatedContent = new ArrayList<>();
        }
        relatedContent.add(content);
    }

    public List<Content> getRelatedContent() {
        return relatedContent;
    }
}
