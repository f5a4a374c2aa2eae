package com.sollario.reader_sdk.component.reader.pdf;

/**
 * Gestures on a page's PDF view, reported by {@link PSToolManager}.
 */
public interface PdfChangeListener {

    void scaleBegin();

    /** Before the view scrolls; true keeps it from scrolling. */
    boolean onMove();

    /**
     * isDoublePageSpread is true only when the document has exactly two pages.
     */
    void onScaleEnd(boolean isDoublePageSpread);

    void scaleChange(boolean isDoublePageSpread);

    void moved();

    void tapped();
}
