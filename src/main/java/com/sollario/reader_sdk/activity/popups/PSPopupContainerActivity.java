package com.sollario.reader_sdk.activity.popups;

import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;

/**
 * The screen a page's articles (popups) open in: a reader container like the edition's, whose
 * reader shows the articles (the popups reader the loader names) instead of the pages.
 */
public class PSPopupContainerActivity extends PSReaderContainerActivity {
}
