/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

/** A colour with components from 0 to 1. */
public class ColorPt {
    public final double r, g, b;

    public ColorPt(double r, double g, double b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
