/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import com.pdftron.sdf.Obj;

/** An annotation on a page: its rectangle, appearance, contents and border. */
public class Annot {
    protected final PDFDoc mDoc;
    protected final Rect mRect;
    private Obj mAppearance;
    private String mContents;
    private a_2 mBorder = new a_2(1);

    protected Annot(PDFDoc doc, Rect rect) {
        mDoc = doc;
        mRect = rect;
    }

    /** Sets the appearance stream. */
    public void x(Obj appearance) {
        mAppearance = appearance;
    }

    /** Sets the contents text. */
    public void F(String contents) {
        mContents = contents;
    }

    /** Whether the annotation belongs to a document and has a rectangle. */
    public boolean u() {
        return mDoc != null && mRect != null;
    }

    /** The border style. */
    public a_2 g() {
        return new a_2(mBorder.mWidth);
    }

    /** Sets the border style. */
    public void z(a_2 border) {
        mBorder = border;
    }

    public Rect getRect() {
        return mRect;
    }

    public Obj getAppearance() {
        return mAppearance;
    }

    public String getContents() {
        return mContents;
    }

    public double getBorderWidth() {
        return mBorder.mWidth;
    }

    /** A border style. */
    public static class a_2 {
        double mWidth;

        public a_2(double width) {
            mWidth = width;
        }

        /** Sets the border width. */
        public void d(double width) {
            mWidth = width;
        }
    }
}
