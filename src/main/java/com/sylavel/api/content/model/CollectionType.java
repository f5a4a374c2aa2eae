package com.sylavel.api.content.model;

/**
 * A collection embedded in a story body (an image gallery or other set), shown by its cover image
 * and linking to the collection.
 */
public class CollectionType extends AbstractContent {
    /**
     * No setters are declared, so these fields are read-only to code outside this class.
     */
    private String subtype;
    private String link;
    private Image collectionImage;

    public String getSubtype() {
        return subtype;
    }

    public String getLink() {
        return link;
    }

    public Image getCollectionImage() {
        return collectionImage;
    }
}
