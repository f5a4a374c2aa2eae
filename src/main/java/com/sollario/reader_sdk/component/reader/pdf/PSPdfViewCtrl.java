package com.sollario.reader_sdk.component.reader.pdf;

import android.content.Context;
import android.util.AttributeSet;

import com.pdftron.pdf.PDFViewCtrl;

/**
 * The reader's PDF view, inflated from layout pspdf_page_fragment as R.id.pdfviewctrl.
 */
public class PSPdfViewCtrl extends PDFViewCtrl {

    public PSPdfViewCtrl(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, so the view cannot be inflated from XML without it.
     */
    public PSPdfViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
