package com.sollario.reader_sdk.fragment.page.edition.pdf;

/**
 * The front cover of an edition.
 */
public class PSPdfCoverFragment extends PSPdfPageFragment {
}
