package com.sollario.reader_sdk.component.reader.pdf;

import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.tools.ToolManager;

/**
 * The reader's tool manager: passes the view's taps, moves and pinches to the page's
 * {@link PdfChangeListener} and keeps the page's zoom as calculated by the page.
 */
public class PSToolManager extends ToolManager {

    /**
     * Both zoom fields are set and read by the page; this class never touches them.
     */
    public double mCalculatedZoom;
    public double mPreviousZoom;
    /**
     * With no listener set, every gesture is ignored and onMove returns false.
     */
    public PdfChangeListener mPdfChangeListener;

    public PSToolManager(PDFViewCtrl viewCtrl) {
        super(viewCtrl);
    }

    /** A document of two pages shows as a double page spread. */
    private boolean isDoublePageSpread() {
        PDFDoc doc = getPDFViewCtrl() != null ? getPDFViewCtrl().getDoc() : null;
        // Goes by page count only: exactly two pages make a spread, so documents of one or three
        // pages do not.
        return doc != null && doc.getPageCount() == 2;
    }

    @Override
    public void onSingleTap(float x, float y) {
        // The tap coordinates are not passed on.
        if (mPdfChangeListener != null) mPdfChangeListener.tapped();
    }

    @Override
    public boolean onMove() {
        // True keeps the view from scrolling.
        return mPdfChangeListener != null && mPdfChangeListener.onMove();
    }

    @Override
    public void onMoved() {
        if (mPdfChangeListener != null) mPdfChangeListener.moved();
    }

    @Override
    public void onScaleBegin() {
        if (mPdfChangeListener != null) mPdfChangeListener.scaleBegin();
    }

    @Override
    public void onScale() {
        if (mPdfChangeListener != null) mPdfChangeListener.scaleChange(isDoublePageSpread());
    }

    @Override
    public void onScaleEnd() {
        if (mPdfChangeListener != null) mPdfChangeListener.onScaleEnd(isDoublePageSpread());
    }
}
