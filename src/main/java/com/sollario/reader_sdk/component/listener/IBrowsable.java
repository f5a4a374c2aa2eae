package com.sollario.reader_sdk.component.listener;

/**
 * Content that the page browser can show: a page or an article with its number and its label.
 */
public interface IBrowsable {

    String getDisplayName();

    int getPageNum();
}
