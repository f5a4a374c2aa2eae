/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf.annots;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

/** A rectangle annotation with a fill colour, a stroke colour and an opacity. */
public class Square extends Annot {
    private ColorPt mInterior;
    private ColorPt mColor;
    private double mOpacity = 1;

    private Square(PDFDoc doc, Rect rect) {
        super(doc, rect);
    }

    public static Annot U(PDFDoc doc, Rect rect) {
        return new Square(doc, rect);
    }

    /** Sets the fill colour. */
    public void A(ColorPt color, int components) {
        mInterior = color;
    }

    /** Sets the stroke colour. */
    public void Q(ColorPt color, int components) {
        mColor = color;
    }

    /** Sets the opacity (0 to 1). */
    public void R(double opacity) {
        mOpacity = opacity;
    }

    public ColorPt getInteriorColor() {
        return mInterior;
    }

    public ColorPt getColor() {
        return mColor;
    }

    public double getOpacity() {
        return mOpacity;
    }
}
