package com.sylavel.api.article.component;

import app.article.rows.ItemActionListener;
import app.article.rows.ItemClickListener2;

/**
 * A section-list row that holds several story cards: it counts as that many cards when ads are
 * spaced, and passes taps and long presses on its cards to the list's listeners.
 */
public interface SectionContainer {
    /**
     * Number of story cards this row holds; ad spacing counts the row as that many cards.
     */
    int getCardCount();

    void setClickListener(ItemClickListener2 listener);

    void setLongClickListener(ItemActionListener listener);
}
