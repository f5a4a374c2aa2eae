/*
 * A pinned, full-width puzzles card. Binding puts an icon, sized to the label's line height, in
 * front of the daily games text. The only constructor passes a null context and type and zeros for
 * layout and span count. Both createViewHolder and bindViewHolder read context, so it must be set
 * before either runs.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.article.render.FontLoader;

import com.sylavel.api.article.R;

public class PuzzlesDailyCard extends SectionItem {

    private String title;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        PuzzlesCardViewHolder puzzleVh = (PuzzlesCardViewHolder) viewHolder;

        // The two leading spaces matter: the image span replaces the first character, and the
        // second keeps the icon apart from the text.
        SpannableString ss = new SpannableString("  " + context.getString(R.string.games_daily));
        Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_plus_rewards);
        // Example: a 48px line height gives a 48x48 icon, aligned to the bottom of the line.
        int h = puzzleVh.dailyText.getLineHeight();
        int w = h; // keep square
        d.setBounds(0, 0, w, h);
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        // The span covers only index 0, the first space.
        ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        puzzleVh.dailyText.setText(ss);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new PuzzlesCardViewHolder(view);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    protected PuzzlesDailyCard() {
        // This calls the span-count constructor, so layoutRes is 0, spanCount is 0 and no listener
        // is set.
        super(null, null, 0, 0);
    }

    public static class PuzzlesCardViewHolder extends RecyclerView.ViewHolder {

        public TextView dailyText;
        public TextView descriptionText;

        public PuzzlesCardViewHolder(View itemView) {
            super(itemView);
            dailyText = (TextView) itemView.findViewById(R.id.puzzles_card_daily_text);
            descriptionText = (TextView) itemView.findViewById(R.id.puzzles_card_desc);

            Context context = itemView.getContext();
            dailyText.setTypeface(FontLoader.loadFont(context, context.getString(R.string.font_roboto_condensed_bold)));
            descriptionText.setTypeface(FontLoader.loadFont(context, context.getString(R.string.font_roboto_regular)));
        }
    }
}
