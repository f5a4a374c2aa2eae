/*
 * An article row that binds a story's headline, featured image, meta, standfirst and bullet list.
 * It has a compact style for DefCon stories and an edge-to-edge style for featured stories with a
 * background color. Binding runs in a fixed order: headline size and font, image choice and aspect
 * ratio, standfirst, common views, margins, then featured colors. Each step can override padding
 * or text color set by an earlier one. Optional title size and aspect ratio values, set before
 * binding, replace the resource defaults; -1 means unset.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

import app.article.render.FontLoader;
import app.article.render.ImageLoader;
import app.article.rows.ArticleActionListener;

public class HeroCard extends ArticleSectionRow {

    /**
     * -1 means unset, and binding then uses the dimension resource. Any other value is a size in
     * pixels.
     */
    private float titleSize = -1;
    /**
     * -1 means unset, and binding then picks the ratio from the image's orientation.
     */
    private float aspectRatio = -1;
    /**
     * Stays black when bgColor is null, empty or cannot be parsed. It is passed to bindStandfirst
     * for non-gallery stories.
     */
    private int textColor = Color.BLACK;

    private final int sideMargin;

    public HeroCard(Context context, NewsStory story, ArticleActionListener l, String bgColor) {
        super(context, story, SectionItem.SectionType.SECTION_HERO, R.layout.section_row_hero, l);

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the catch
        // keeps the default black.
        try {
            if (!TextUtils.isEmpty(bgColor)) {
                textColor = Color.parseColor(bgColor);
            }
        } catch (Exception e) {
        }

        // Used as side padding for DefCon and featured cards, and as side margin for the others.
        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.cards_side_margin);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        HeroCardViewHolder viewHolder = (HeroCardViewHolder) holder;

        // DefCon stories get the DefCon title size and zero kicker margins, and the video icon is
        // hidden. The updated flag, meta, custom title size and font steps are skipped.
        if (newsStory.isDefCon()) {

            viewHolder.headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_defcon_title_text_size));
            bindTitle(newsStory, viewHolder.headline);

            // Fresh wrap-content params with zero margins replace the kicker's current layout
            // params.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            viewHolder.kicker.setLayoutParams(lp);

            viewHolder.videoIcon.setVisibility(View.GONE);

        } else {
            // A size set through setTitleSize wins over the resource dimension.
            if (titleSize != -1) {
                viewHolder.headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            } else {
                viewHolder.headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_title_size));
            }
            // Only non-DefCon stories get this typeface set during bind.
            viewHolder.headline.setTypeface(FontLoader.loadFont(viewHolder.headline.getContext(), viewHolder.headline.getContext().getString(R.string.font_charter_bold)));
            bindTitle(newsStory, viewHolder.headline);
            bindUpdatedFlag(viewHolder.updatedFlag, newsStory);
            bindMeta(viewHolder.metaView, newsStory);
        }

        // first available image: gallery, primary, substitute, mid-size, then the video still
        Image featuredImage = null;
        // Gallery stories use only the gallery image; the primary, substitute, mid and video
        // sources are not tried for them.
        if (newsStory instanceof ImageGallery) {
            featuredImage = getGalleryImage(newsStory);

        } else if (newsStory.getPrimaryImage() != null) {
            featuredImage = newsStory.getPrimaryImage();

        } else if (newsStory.substituteImage != null) {
            featuredImage = newsStory.substituteImage;

        } else if (newsStory.images.mid != null) {
            featuredImage = newsStory.images.mid;

        } else if (newsStory.getPrimaryVideo() != null && newsStory.getPrimaryVideo().getImage() != null) {
            featuredImage = newsStory.getPrimaryVideo().getImage();

        } else {
            // This branch is reached only when no source provides an image.
            viewHolder.image.setVisibility(View.GONE);
            // On tablets with no custom title size, the no-image headline size replaces the size
            // set earlier in this bind.
            if (isTablet() && titleSize == -1) {
                // The value is a resolved dimension in pixels and is applied as pixels.
                viewHolder.headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_title_size_no_image));
            }
        }

        bindVideoIcon(newsStory, viewHolder.videoIcon);

        if (featuredImage != null) {
            // Example: a 600x900 image is taller than wide and gets 0.65, and a 1200x675 image
            // gets 1.77. A square image also gets 1.77, because only strictly taller images take
            // the first branch.
            if (aspectRatio != -1) {
                viewHolder.image.setAspectRatio(aspectRatio);

            } else if (featuredImage.getHeight() > featuredImage.getWidth()) {
                viewHolder.image.setAspectRatio(0.65f);

            } else {
                viewHolder.image.setAspectRatio(1.77f);
            }

            // The image is loaded and made visible only when it has a link.
            if (featuredImage.getLink() != null) {
                ImageLoader.loadImage(viewHolder.image, featuredImage, true);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        }

        // The null check lets layouts without a standfirst view bind without error.
        if (viewHolder.standfirst != null) {
            if (newsStory instanceof ImageGallery) {
                // Gallery descriptions are rendered from HTML here and get a reset color instead
                // of textColor.
                viewHolder.standfirst.setText(Html.fromHtml(newsStory.getDescription()));
                resetTextColor(viewHolder.standfirst);

            } else {
                bindStandfirst(context, newsStory, viewHolder.standfirst, textColor);
            }
        }

        bindCommonViews(viewHolder);

        // Phones only: DefCon cards move the side spacing into padding with zero margins, while
        // other cards use margins with no padding. Tablets keep the layout's own values.
        if (!isTablet() && viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            if (newsStory.isDefCon()) {
                viewHolder.itemView.setPadding(sideMargin, 0, sideMargin, 0);
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).leftMargin = 0;
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).rightMargin = 0;
                viewHolder.itemView.findViewById(R.id.section_level_divider).setVisibility(View.GONE);
            } else {
                viewHolder.itemView.setPadding(0, 0, 0, 0);
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).leftMargin = sideMargin;
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).rightMargin = sideMargin;
                viewHolder.itemView.findViewById(R.id.section_level_divider).setVisibility(View.GONE);
            }
        }

        // A featured story with a background color gets white text and edge-to-edge padding, and
        // this overrides the margins set above. A color string that cannot be parsed is treated
        // as no background color.
        Integer featuredBgColor = featuredBgColor(newsStory);
        // For featured stories, the padding and margins set here replace the ones set for the
        // DefCon or regular case above.
        if (featuredBgColor != null) {
            viewHolder.itemView.setBackgroundColor(featuredBgColor);
            setTextColor(viewHolder.headline, Color.WHITE);
            setTextColor(viewHolder.standfirst, Color.WHITE);

            if (!isTablet() && viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                // Example: with a 16px side margin, padding becomes 16, 16, 16, 0 and both margins
                // become 0.
                viewHolder.itemView.setPadding(sideMargin, sideMargin, sideMargin, 0);
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).leftMargin = 0;
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).rightMargin = 0;
                viewHolder.itemView.findViewById(R.id.section_level_divider).setVisibility(View.GONE);
            }

            applyFeaturedStyle(viewHolder, newsStory, true, Color.WHITE, true);
        } else {
            resetTextColor(viewHolder.standfirst);
            applyFeaturedStyle(viewHolder, newsStory, false, 0, true);
        }

        bindBulletList(viewHolder.bulletList, newsStory.isDefCon());
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new HeroCardViewHolder(itemView);
    }

    /**
     * Takes effect at the next bind; -1 restores the orientation-based ratio.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Applied with COMPLEX_UNIT_PX, so the value is in pixels; -1 restores the resource size.
     */
    public void setTitleSize(float title) {
        this.titleSize = title;
    }

    public static class HeroCardViewHolder extends ArticleSectionViewHolder {

        public SimpleDraweeView image;
        public ScaledTextSizeTextView kicker;
        public ScaledTextSizeTextView standfirst;
        public ScaledTextSizeTextView bulletList;
        public ImageView videoIcon;

        /**
         * Fonts are set once when the holder is created, not on each bind. updatedFlag comes from
         * the base holder and must be found by its constructor before this runs.
         */
        public HeroCardViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.hero_card_image);
            videoIcon = view.findViewById(R.id.hero_card_video_icon);
            kicker = view.findViewById(R.id.hero_card_kicker);
            standfirst = view.findViewById(R.id.hero_card_standfirst);
            bulletList = view.findViewById(R.id.bullet_list);

            Context context = view.getContext();
            kicker.setTypeface(FontLoader.loadFont(context, context.getString(R.string.font_sourcesanspro_semibold)));
            updatedFlag.setTypeface(FontLoader.loadFont(context, context.getString(R.string.font_sourcesanspro_semibold)));
            standfirst.setTypeface(FontLoader.loadFontFromRes(context, R.string.font_sourcesanspro_regular));
        }
    }
}
