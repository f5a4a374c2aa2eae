package com.sollario.reader_sdk.fragment.page.edition.pdf;

/**
 * The back cover of an edition.
 */
public class PSPdfRearCoverFragment extends PSPdfPageFragment {
}
