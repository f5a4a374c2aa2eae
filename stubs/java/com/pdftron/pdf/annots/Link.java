/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf.annots;

import com.pdftron.pdf.Action;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

/** A link annotation: a rectangle that runs an action when tapped. */
public class Link extends Annot {
    private final Action mAction;
    private int mHighlightingMode;

    private Link(PDFDoc doc, Rect rect, Action action) {
        super(doc, rect);
        mAction = action;
    }

    public static Annot G(PDFDoc doc, Rect rect, Action action) {
        return new Link(doc, rect, action);
    }

    /** Sets how the link shows when tapped. */
    public void L(int mode) {
        mHighlightingMode = mode;
    }

    public Action getAction() {
        return mAction;
    }
}
