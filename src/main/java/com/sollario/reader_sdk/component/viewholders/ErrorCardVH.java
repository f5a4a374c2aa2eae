/*
 * Builds an error card in code and adds it, centered, to a given container. The constructor only
 * stores the container and the two click handlers; nothing is created until setupErrorCard runs.
 * Before then the getters return null and onConfigurationChanged does nothing. The caller fills
 * the description text through getCardDescriptionView.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollario.readerui.R;

/**
 * The card a page shows in its error container when it fails to load: a title, a description and
 * two buttons, one to try again (refresh) and one to close the card (dismiss).
 */
public class ErrorCardVH {

    protected final ViewGroup mContainer;
    protected final android.view.View.OnClickListener mRefresh;
    protected final android.view.View.OnClickListener mDismiss;
    protected LinearLayout mCard;
    protected TextView mTitle;
    protected TextView mDescription;

    public ErrorCardVH(ViewGroup container, android.view.View.OnClickListener refresh, android.view.View.OnClickListener dismiss) {
        mContainer = container;
        mRefresh = refresh;
        mDismiss = dismiss;
    }

    public void setupErrorCard() {
        mCard = new LinearLayout(mContainer.getContext());
        mCard.setOrientation(LinearLayout.VERTICAL);
        mCard.setBackgroundResource(R.drawable.background_curved);
        // Converts 16dp to pixels: at density 2.0 pad is 32 px, at 1.5 it is 24; the cast
        // truncates any fraction.
        int pad = (int) (16 * mContainer.getResources().getDisplayMetrics().density);
        mCard.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(mContainer.getContext());
        mTitle.setText(R.string.error);
        mDescription = new TextView(mContainer.getContext());
        mCard.addView(mTitle);
        mCard.addView(mDescription);
        // Buttons are appended after the title and description, so in the vertical card retry sits
        // above cancel.
        addButton(R.string.ps_error_retry, mRefresh);
        addButton(android.R.string.cancel, mDismiss);
        // These are FrameLayout params with center gravity; PopupErrorCardVH later widens these
        // same params to the parent's width.
        mContainer.addView(mCard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Appends to mCard, so it works only within or after setupErrorCard.
     */
    protected void addButton(int text, android.view.View.OnClickListener listener) {
        Button button = new Button(mContainer.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        mCard.addView(button);
    }

    public TextView getCardTitleView() {
        return mTitle;
    }

    public TextView getCardDescriptionView() {
        return mDescription;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mCard != null) {
            // Only re-lays the card out after a rotation or similar change; nothing is rebuilt.
            mCard.requestLayout();
        }
    }
}
