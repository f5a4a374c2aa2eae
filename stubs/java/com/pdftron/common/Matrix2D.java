/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.common;

/** An affine matrix; the stand-in only places images unscaled, so it is the identity. */
public class Matrix2D {
    public double a = 1, b = 0, c = 0, d = 1, h = 0, v = 0;

    public Matrix2D() {
    }
}
