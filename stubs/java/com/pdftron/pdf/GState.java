/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

/** An element's graphics state: its fill opacity. */
public class GState {
    double mFillOpacity = 1;

    /** Sets the fill opacity. */
    public void h(double opacity) {
        mFillOpacity = opacity;
    }
}
