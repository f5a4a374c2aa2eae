/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

/** A rectangle in page coordinates (points, origin bottom left). */
public class Rect {
    private final double mX1, mY1, mX2, mY2;

    public Rect(double x1, double y1, double x2, double y2) {
        mX1 = Math.min(x1, x2);
        mY1 = Math.min(y1, y2);
        mX2 = Math.max(x1, x2);
        mY2 = Math.max(y1, y2);
    }

    public double g() {
        return mX1;
    }

    public double i() {
        return mY1;
    }

    public double h() {
        return mX2;
    }

    public double j() {
        return mY2;
    }

    public boolean contains(double x, double y) {
        return x >= mX1 && x <= mX2 && y >= mY1 && y <= mY2;
    }
}
