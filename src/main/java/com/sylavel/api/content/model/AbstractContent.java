/*
 * Base model shared by every content kind: it holds the identity, origin, source, subtitle, live
 * and updated dates, author profiles and domain links that the subclasses inherit. The nested Id,
 * Date and AuthorProfile classes are inner (non-static) classes, so creating one with new needs an
 * enclosing AbstractContent instance. Dates are kept as raw strings inside Date holders. The
 * formatted update date is a separate field that nothing here derives from date_updated.
 */
package com.sylavel.api.content.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractContent implements Content {
    public static final String TYPE_DEFCON = "DEFCON";

    public class Id implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Two Ids are equal only when both values are non-null and equal strings, and an Id with a
         * null value never returns true here. hashCode gives equal Ids the same hash because it
         * hashes the same value.
         */
        @Override
        public boolean equals(Object obj) {
            if (value != null) {
                String otherValue = ((Id) obj).getValue();

                return otherValue != null && value.equals(otherValue);
            } else return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(value);
        }
    }

    public class Date implements Serializable {
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Author record whose photo accessors read and write the thumbnailUrl field; contentType, id,
     * name and email have getters only.
     */
    public class AuthorProfile implements Serializable {
        private ContentType contentType;
        private String id;
        private String name;
        private String email;
        private String thumbnailUrl;
        private String template;
        private String templateType;
        private String twitter;

        public ContentType getContentType() {
            return contentType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhoto() {
            return thumbnailUrl;
        }

        public void setPhoto(String photo) {
            this.thumbnailUrl = photo;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getTemplateType() {
            return templateType;
        }

        public void setTemplateType(String templateType) {
            this.templateType = templateType;
        }

        public String getTwitter() {
            return twitter;
        }

        public void setTwitter(String twitter) {
            this.twitter = twitter;
        }
    }

    private Date date_live;
    private Date date_updated;

    private ContentType contentType;
    private String id;
    private String origin;
    private String original_source;

    private String extended_headline;

    private String dateUpdatedFormatted;

    /**
     * Created on the first addDomainLink call, so getDomains returns null rather than an empty
     * list until then.
     */
    private List<DomainLink> domainLinks;

    private List<AuthorProfile> authors;


    public List<AuthorProfile> getAuthorsProfiles() {
        return authors;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginalSource() {
        return original_source;
    }

    public String getSubTitle() {
        return extended_headline;
    }

    /**
     * Reads the string inside the date_live holder, so the holder must be non-null or this throws
     * a NullPointerException; getDateUpdated has the same requirement for date_updated.
     */
    public String getDateLive() {
        return date_live.getDate();
    }

    public String getDateUpdated() {
        return date_updated.getDate();
    }

    /**
     * Stored independently of date_updated, so setting one does not change the other.
     */
    public String getDateUpdatedFormatted() {
        return dateUpdatedFormatted;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginalSource(String originalSource) {
        this.original_source = originalSource;
    }

    public void setSubTitle(String subTitle) {
        this.extended_headline = subTitle;
    }

    public void setDateUpdatedFormatted(String dateUpdatedFormatted) {
        this.dateUpdatedFormatted = dateUpdatedFormatted;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public List<DomainLink> getDomains() {
        return domainLinks;
    }

    /**
     * Appends without checking for duplicates, so adding an equal DomainLink twice keeps both
     * entries.
     */
    public void addDomainLink(DomainLink domainLink) {
        if (domainLinks == null) {
            domainLinks = new ArrayList<>();
        }
        domainLinks.add(domainLink);
    }
}
