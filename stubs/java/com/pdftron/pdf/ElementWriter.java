/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import com.pdftron.sdf.Obj;

import java.util.ArrayList;
import java.util.List;

/** Writes elements into a new appearance object. */
public class ElementWriter {
    private final List<Element> mElements = new ArrayList<>();
    private PDFDoc mDoc;

    public ElementWriter() {
    }

    /** Begins a new object of the document. */
    public void c(PDFDoc doc) {
        mDoc = doc;
        mElements.clear();
    }

    /** Writes a placed element. */
    public void h(Element element) {
        mElements.add(element);
    }

    /** Ends the object and returns it; an image object carries its bitmap. */
    public Obj g() {
        AppearanceObj obj = new AppearanceObj(new ArrayList<>(mElements));
        mElements.clear();
        return obj;
    }

    public void destroy() {
        mElements.clear();
    }

    /** An appearance made of written elements. */
    public static class AppearanceObj extends Obj {
        private final List<Element> mWritten;

        AppearanceObj(List<Element> written) {
            mWritten = written;
        }

        public android.graphics.Bitmap getBitmap() {
            return mWritten.isEmpty() ? null : mWritten.get(0).mImage.getBitmap();
        }
    }
}
