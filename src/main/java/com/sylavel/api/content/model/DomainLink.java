/*
 * Pairs a domain with a link for that domain, with value equality over both fields so links can be
 * compared and used in hash-based collections.
 */
package com.sylavel.api.content.model;

import java.io.Serializable;

public class DomainLink implements Serializable {
    private String domain;
    private String link;

    public DomainLink() {
    }

    /**
     * Takes the link first and the domain second, the reverse of the field order.
     */
    public DomainLink(String link, String domain) {
        this.link = link;
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public String getLink() {
        return link;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DomainLink that = (DomainLink) o;

        // Null-safe: two null domains count as equal, as do two null links, which matches the zero
        // hash used for null fields.
        if (domain != null ? !domain.equals(that.domain) : that.domain != null) return false;
        if (link != null ? !link.equals(that.link) : that.link != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = domain != null ? domain.hashCode() : 0;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }
}
