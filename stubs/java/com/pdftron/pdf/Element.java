/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;

/** A placed image element. */
public class Element {
    final Image mImage;
    final Matrix2D mMatrix;
    final GState mGState = new GState();

    Element(Image image, Matrix2D matrix) {
        mImage = image;
        mMatrix = matrix;
    }

    /** The bounding box: the image's pixel size placed by the matrix. */
    public Rect a() {
        double w = mImage.getBitmap() != null ? mImage.getBitmap().getWidth() : 0;
        double h = mImage.getBitmap() != null ? mImage.getBitmap().getHeight() : 0;
        double x1 = mMatrix.h, y1 = mMatrix.v;
        return new Rect(x1, y1, x1 + w * mMatrix.a, y1 + h * mMatrix.d);
    }

    /** The graphics state. */
    public GState b() {
        return mGState;
    }
}
