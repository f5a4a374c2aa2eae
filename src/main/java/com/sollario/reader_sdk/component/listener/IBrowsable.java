package com.sollario.reader_sdk.component.listener;

/**
 * Content that the page browser can show.
 */
public interface IBrowsable {
}
