package com.sollario.reader_sdk.fragment.page.edition.pdf;

/**
 * A double page spread: two pages side by side.
 */
public class PSPdfDPSPageFragment extends PSPdfPageFragment {
}
