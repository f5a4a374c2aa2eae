/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Rect;

/** A layout placed over a rectangle of a page of a document view. */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes and places this layout over the page rectangle. */
    public void e(PDFViewCtrl viewCtrl, Rect rect, int pageNumber) {
        float[] r = viewCtrl.pageRectToView(rect, pageNumber);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                Math.round(r[2] - r[0]), Math.round(r[3] - r[1]));
        lp.leftMargin = Math.round(r[0]);
        lp.topMargin = Math.round(r[1]);
        setLayoutParams(lp);
    }
}
