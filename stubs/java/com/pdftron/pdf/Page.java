/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import java.util.ArrayList;
import java.util.List;

/** One page: its number, size in points and the annotations put on it. */
public class Page {
    private final PDFDoc mDoc;
    private final int mNumber;
    private final double mWidth;
    private final double mHeight;
    private final List<Annot> mAnnots = new ArrayList<>();

    Page(PDFDoc doc, int number, double width, double height) {
        mDoc = doc;
        mNumber = number;
        mWidth = width;
        mHeight = height;
    }

    /** Adds an annotation at the end of the page's list. */
    public void c(Annot annot) {
        synchronized (mAnnots) {
            mAnnots.add(annot);
        }
    }

    /** Whether this is a page of the document. */
    public boolean r() {
        return mWidth > 0 && mHeight > 0;
    }

    /** Page width in points. */
    public double n() {
        return mWidth;
    }

    /** Page height in points. */
    public double m() {
        return mHeight;
    }

    public int getIndex() {
        return mNumber;
    }

    public List<Annot> getAnnots() {
        synchronized (mAnnots) {
            return new ArrayList<>(mAnnots);
        }
    }
}
