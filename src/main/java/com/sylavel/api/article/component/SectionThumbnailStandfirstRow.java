/*
 * A thumbnail card whose standfirst uses a text colour given as a hex string, falling back to
 * black when the string is empty or cannot be parsed.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

import app.article.rows.ArticleActionListener;

public class SectionThumbnailStandfirstRow extends SectionThumbnailRow {

    private int textColor = Color.BLACK;

    public SectionThumbnailStandfirstRow(Context context, NewsStory story,
            ArticleActionListener listener, String textColorHex) {
        super(context, story, SectionItem.SectionType.SECTION_THUMBNAIL_STANDFIRST,
                R.layout.section_row_thumbnail_standfirst, listener);
        // Color.parseColor throws on formats it does not accept; the error is logged and the black
        // default is kept.
        try {
            if (!TextUtils.isEmpty(textColorHex)) {
                textColor = Color.parseColor(textColorHex);
            }
        } catch (Exception e) {
            Log.e("SectionRowThumbnailSF", "Could not parse color", e);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _h) {
        // The parent binds the whole card, including the standfirst, and this method then
        // overwrites the standfirst so the coloured version wins. Galleries still show their
        // description without the custom colour.
        super.bindViewHolder(_h);
        if (!(_h instanceof ThumbnailViewHolder)) {
            return;
        }
        ThumbnailViewHolder holder = (ThumbnailViewHolder) _h;
        if (holder.standfirst != null) {
            if (story instanceof ImageGallery) {
                holder.standfirst.setText(Html.fromHtml(story.getDescription()));
                applyTextSize(holder.standfirst);
            } else {
                bindStandfirst(context, story, holder.standfirst, textColor);
            }
        }
    }
}
