/*
 * Declares one no-argument callback method, renderingFinished, for implementers to supply.
 */
package com.sollario.reader_sdk.component.listener;

public interface RenderingFinishedListener {
    void renderingFinished();
}
