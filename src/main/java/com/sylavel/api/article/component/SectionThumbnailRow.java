/*
 * Binds a news story into a thumbnail card: a title with an optional kicker, story details, one
 * image picked from several sources, a video icon, a standfirst, shared content and a bullet list.
 * Two story flags change the layout. Defcon stories drop the container's fixed size and margins in
 * favour of side padding, and a featured background colour turns the card's text white. Later
 * steps override earlier ones, so the binding order matters. The second constructor lets
 * subclasses reuse this binding with another section type and layout.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

import app.article.render.FontLoader;
import app.article.render.HtmlUtils;
import app.article.render.ImageLoader;
import app.article.rows.ArticleActionListener;

public class SectionThumbnailRow extends ArticleSectionRow {


    /**
     * Builds a section row for viewing thumbnail news
     */
    public SectionThumbnailRow(Context context, NewsStory story, ArticleActionListener listener) {
        this(context, story, SectionItem.SectionType.SECTION_THUMBNAIL,
                R.layout.section_item_thumbnail, listener);
    }

    public SectionThumbnailRow(Context context, NewsStory story,
                               SectionItem.SectionType sectionType, int layout,
                               ArticleActionListener listener) {
        super(context, story, sectionType, layout, listener);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder) {
        ThumbnailViewHolder holder = (ThumbnailViewHolder) _holder;
        // With a kicker, the title becomes the formatted kicker, two spaces and the HTML title;
        // for example, kicker "LIVE" and title "Storm" read "LIVE  Storm".
        if (!TextUtils.isEmpty(story.getKicker())) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(HtmlUtils.formatKicker(getStory().getKicker(), context));
            spannable.append("  ").append(Html.fromHtml(story.getTitle()));
            holder.title.setText(spannable);
        } else {
            holder.title.setText(Html.fromHtml(story.getTitle()));
        }

        holder.title.setTypeface(
                FontLoader.getTypeface(holder.title.getContext(), holder.title.getContext().getString(R.string.font_charter_bold)));
        applyTextSize(holder.title);
        // Binds the details in default colours; a featured colour further down binds them again in
        // white.
        bindStoryDetails(holder, story, false, 0, false);

        if (isCompactLayout()) {
            holder.image.setVisibility(View.VISIBLE);
        }
        // Picks the image in priority order: a gallery's image, the primary image, the substitute
        // image, then the mid-size image from the image group. A gallery without an image loads
        // nothing and leaves the view as it was.
        if (story instanceof ImageGallery) {
            Image image = getGalleryImage(story);
            if (image != null) {
                ImageLoader.loadImage(holder.image, image, true);
            }
        } else if (story.getPrimaryImage() != null) {
            ImageLoader.loadImage(holder.image, story.getPrimaryImage(), true);
        } else if (story.substituteImage != null) {
            ImageLoader.loadImage(holder.image, story.substituteImage, true);
        } else {
            NewsStory.ImageGroup images = story.images;
            if (images != null && images.mid != null) {
                ImageLoader.loadImage(holder.image, story.images.mid, true);
            } else if (isCompactLayout()) {
                // Compact layouts reset the image to VISIBLE above, so hiding it here only
                // affects this bind.
                holder.image.setVisibility(View.GONE);
            }
        }

        bindVideoIcon(story, holder.videoIcon);

        // The standfirst view may be absent from the layout; galleries use their description in
        // its place.
        if (holder.standfirst != null) {
            if (story instanceof ImageGallery) {
                holder.standfirst.setText(Html.fromHtml(story.getDescription()));
            } else {
                holder.standfirst.setText(Html.fromHtml(story.getStandFirst()));
            }
            applyTextSize(holder.standfirst);
        }

        bindCommonContent(holder);

        // Defcon stories switch the card container to wrap-content with no margins and use the
        // card side margin as left and right padding instead.
        if (story.isDefCon() && holder.layout != null) {
            int margin = context.getResources().getDimensionPixelSize(R.dimen.cards_side_margin);
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) holder.layout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, 0, 0, 0);
            holder.layout.setLayoutParams(params);
            holder.layout.setPadding(margin, 0, margin, 0);
        }
        // A featured story with a background colour gets that colour and white text. A colour
        // string that cannot be parsed is treated as no background colour.
        Integer featuredBgColor = featuredBgColor(story);
        // Binding the details a second time, with white, overrides the colours set above.
        if (featuredBgColor != null) {
            holder.itemView.setBackgroundColor(featuredBgColor);

            applyTextColor(holder.title, Color.WHITE);
            bindStoryDetails(holder, story, true, Color.WHITE, false);

            // Outside compact layouts, the container also gets fresh wrap-content RelativeLayout
            // params with no margins and side padding, replacing any defcon params set above.
            if (!isCompactLayout() &&
                    holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams &&
                    holder.layout != null) {
                int margin = context.getResources().getDimensionPixelSize(R.dimen.cards_side_margin);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                holder.layout.setLayoutParams(params);
                holder.layout.setPadding(margin, 0, margin, 0);
            }
        }
        // Bound after the featured-colour step, with a flag saying whether the story is defcon.
        bindBulletList(holder.bulletList, story.isDefCon());
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new ThumbnailViewHolder(view);
    }

    /**
     * Holds the card's views. The layout, standfirst and bullet list are looked up by id and may
     * be null in layouts that lack them; bindViewHolder checks this for the layout and the
     * standfirst. The standfirst font is set once here rather than on every bind.
     */
    public static class ThumbnailViewHolder extends ArticleSectionViewHolder {

        public LinearLayoutCompat layout;
        public SimpleDraweeView image;
        public ImageView videoIcon;
        public TextView standfirst;
        public ScaledTextSizeTextView bulletList;

        public ThumbnailViewHolder(View root) {
            super(root);
            layout = root.findViewById(R.id.thumbnail_layout);
            image = (SimpleDraweeView) root.findViewById(R.id.thumbnail_card_image);
            videoIcon = (ImageView) root.findViewById(R.id.thumbnail_card_video_icon);
            standfirst = (TextView) root.findViewById(R.id.card_standfirst);
            bulletList = root.findViewById(R.id.bullet_list);
            if (standfirst != null) {
                standfirst.setTypeface(FontLoader.getTypeface(
                        root.getContext(), root.getContext().getString(R.string.font_sourcesanspro_regular)));
            }
        }
    }
}
