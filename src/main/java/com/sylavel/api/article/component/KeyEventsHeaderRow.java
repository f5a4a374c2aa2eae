/*
 * Shows a title header for the ROLLING_COV_KEYEVENTS_HEADER section. The holder sets the font
 * named by R.string.font_charter_bold once per inflated view, and each bind only sets the title
 * text. The row takes no listener and is not full width.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.render.FontLoader;

public class KeyEventsHeaderRow extends SectionItem {
    String title;

    public KeyEventsHeaderRow(Context cx, String title) {
        super(cx, SectionType.ROLLING_COV_KEYEVENTS_HEADER, R.layout.row_rolcov_keyevents_header, null);
        this.title = title;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        KeyEventsHeaderViewHolder vH = (KeyEventsHeaderViewHolder) holder;
        vH.titleView.setText(title);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View v) {
        return new KeyEventsHeaderViewHolder(v);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    /**
     * ViewHolder
     */
    public static class KeyEventsHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        /**
         * Looks up the title view and typeface once, so recycled holders keep the font and only
         * their text changes.
         */
        public KeyEventsHeaderViewHolder(final View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            String fontName = itemView.getContext().getString(R.string.font_charter_bold);
            titleView.setTypeface(FontLoader.getTypeface(itemView.getContext(), fontName));
        }

    }
}
