package com.sollario.reader_sdk.fragment.page.edition.pdf;

import com.pdftron.pdf.PDFDoc;

/**
 * An edition page shown from its PDF. The page is looked up under its edition's guid; an
 * encrypted page is opened with the page's key.
 */
public class PSPdfPageFragment extends PdfPageFragment {

    @Override
    protected String getUniqueId() {
        // All pages of one edition share this id, the edition's guid.
        return mEditionGuid;
    }

    @Override
    public boolean decrypt() {
        // False when there is no content or no document, so a page that has not loaded counts as
        // not decrypted.
        return mContent != null && decryptPdfDoc(mPdfDoc, mContent.getKey());
    }

    @Override
    public boolean decryptPdfDoc(PDFDoc doc, String encryptionKey) {
        // A null document counts as a failed decryption.
        return doc != null && doc.decrypt(encryptionKey);
    }
}
