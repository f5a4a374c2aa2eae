package com.sylavel.api.content.model;

/** A block of HTML in a story body. */
public class HTMLText extends AbstractContent {
    private String html;

    /**
     * Returned as stored, with no unescaping, unlike Custom.getBodyReplacingCharacters.
     */
    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
