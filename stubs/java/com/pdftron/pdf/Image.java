/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import android.graphics.Bitmap;

/** An image of the document, made from a bitmap. */
public class Image {
    private final Bitmap mBitmap;

    private Image(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static Image a(PDFDoc doc, Bitmap bitmap) {
        return new Image(bitmap);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
