package com.sollario.reader_sdk.fragment.page.popup;

/**
 * An article popup page (the article's text in a web view). Popup text is not encrypted, so
 * there is nothing to decrypt.
 */
public class PSPopupPageFragment extends PopupPageFragment {

    @Override
    public boolean decrypt() {
        // Always true, so loading goes ahead with no decryption step.
        return true;
    }
}
