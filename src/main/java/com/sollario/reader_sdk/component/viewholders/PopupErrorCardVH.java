package com.sollario.reader_sdk.component.viewholders;

import android.view.View;
import android.view.ViewGroup;

/**
 * The error card of an article popup: the page's card, filling the popup's width.
 */
public class PopupErrorCardVH extends ErrorCardVH {

    public PopupErrorCardVH(ViewGroup container, View.OnClickListener retry, View.OnClickListener back) {
        super(container, retry, back);
    }

    @Override
    public void setupErrorCard() {
        super.setupErrorCard();
        // Must come after super.setupErrorCard(), because the card and its layout params exist
        // only then. The new width applies at the next layout pass.
        mCard.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
