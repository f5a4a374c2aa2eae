/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf.annots;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

/** A stamp annotation; its appearance is an image set with x(Obj). */
public class RubberStamp extends Annot {
    private RubberStamp(PDFDoc doc, Rect rect) {
        super(doc, rect);
    }

    public static Annot U(PDFDoc doc, Rect rect) {
        return new RubberStamp(doc, rect);
    }
}
