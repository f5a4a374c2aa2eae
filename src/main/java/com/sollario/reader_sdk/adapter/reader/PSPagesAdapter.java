/*
 * Supplies the PDF page fragments for PagesAdapter. makeFragment decides the kind from the
 * position and the spread settings, and this class answers each kind with its own PDF fragment:
 * single page, front cover, rear cover or dual-page spread. Each call returns a new instance, and
 * the page group argument plays no part in the choice.
 */
package com.sollario.reader_sdk.adapter.reader;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfCoverFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfDPSPageFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfPageFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfRearCoverFragment;

public class PSPagesAdapter extends PagesAdapter {
    private static final String TAG = "PS_"+PSPagesAdapter.class.getSimpleName();

    public PSPagesAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Used for every position when dual-page spread is off or fit-to-width is on; the cover
     * variants are used only in spread mode.
     */
    @Override
    public PageFragment getPageFragment(PageGroup pageGroup) {
        return new PSPdfPageFragment();
    }
    @Override
    public PageFragment getCoverPageFragment(PageGroup pageGroup) {
        return new PSPdfCoverFragment();
    }

    @Override
    public PageFragment getRearCoverPageFragment(PageGroup pageGroup) {
        return new PSPdfRearCoverFragment();
    }

    @Override
    public PageFragment getDPSPageFragment(PageGroup pageGroup) {
        return new PSPdfDPSPageFragment();
    }
}
