/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;

public class ElementBuilder {
    public ElementBuilder() {
    }

    /** Creates an image element placed by a matrix. */
    public Element c(Image image, Matrix2D matrix) {
        return new Element(image, matrix);
    }

    public void destroy() {
    }
}
