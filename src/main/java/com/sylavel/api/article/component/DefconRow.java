/*
 * Binds a news story into a large "defcon" card: the image, video icon, headline content, HTML
 * standfirst, labels and an optional weather panel. The row holds the weather, the click listener
 * and a date string taken once, when the main constructor runs. setWeather can replace the
 * weather, and the next bind shows the change. The second constructor, used by subclasses, leaves
 * weather, listener and date null, so the weather panel stays hidden unless setWeather supplies
 * data. The view holder looks up every view once and pre-styles the weather texts white; many of
 * those views exist only in some layouts.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.news.weather.model.WeatherToday;
import com.sylavel.api.article.R;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

import app.article.DefconCardListener;
import app.article.render.DateFormatter;
import app.article.render.DimensionUtils;
import app.article.render.FontLoader;
import app.article.render.ImageLoader;
import app.article.rows.ArticleActionListener;
import app.module.weatherlocation.ConditionIcons;

public class DefconRow extends ArticleSectionRow {
    private DefconCardListener listener;
    private WeatherToday weather = null;
    private String date;

    /**
     * The date is read once here, not on each bind, so a long-lived row keeps showing the day it
     * was created.
     */
    public void initDate() {
        this.date = DateFormatter.getCurrentDate();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new DefconViewHolder(view);
    }

    public void setWeather(WeatherToday weather) {
        this.weather = weather;
    }

    public DefconRow(Context context, NewsStory item, WeatherToday weather, DefconCardListener listener, ArticleActionListener actionListener) {
        super(context, item, SectionItem.SectionType.SECTION_DEFCON_V2, R.layout.section_row_defcon_v2, actionListener);
        this.weather = weather;
        this.listener = listener;
        initDate();
    }

    /**
     * Primary video image which is used as defcon card image.
     * @return video image
     */
    private Image getPrimaryVideoImage() {
        // Callers must first check getPrimaryVideo() and its image. The bind method does this
        // before calling.
        Image image = story.primary_video.getImage();
        return image;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        DefconViewHolder holder = (DefconViewHolder) viewHolder;

        bindStoryView(story, holder.container);

        // Galleries always use their gallery image. Other stories try portrait, then the primary
        // image, then the substitute image, then the primary video's image. If none exists, no
        // image is loaded on this bind.
        if (this.story instanceof ImageGallery) {
            ImageLoader.loadImage(holder.image, getGalleryImage(story), true);
        } else {
            if (story.images.portrait != null) {
                ImageLoader.loadImage(holder.image, story.images.portrait, true);
            } else if (story.getPrimaryImage() != null) {
                ImageLoader.loadImage(holder.image, story.getPrimaryImage(), true);
            } else if (story.substituteImage != null) {
                ImageLoader.loadImage(holder.image, story.substituteImage, true);
            } else {
                if (story.getPrimaryVideo() != null && story.getPrimaryVideo().getImage() != null)
                    ImageLoader.loadImage(holder.image, getPrimaryVideoImage(), true);
            }
        }

        bindVideoIcon(story, holder.videoIcon);

        bindCardContent(holder, this.story, false, 0, false);

        // The standfirst view is missing from some layouts. Galleries show their description and
        // other stories their standfirst, both parsed as HTML.
        if(holder.standfirst != null) {
            if (this.story instanceof ImageGallery) {
                holder.standfirst.setText(HtmlCompat.fromHtml(story.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                holder.standfirst.setText(HtmlCompat.fromHtml(story.getStandFirst(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            applyTextStyle(holder.standfirst);
        }

        // Only the v2 defcon layout gets a black-to-transparent gradient rising from the bottom of
        // the container behind the white text. Other layouts, such as the full-width one, get no
        // gradient.
        if(layoutRes == R.layout.section_row_defcon_v2) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[] {Color.BLACK, Color.TRANSPARENT});
            holder.container.setBackground(drawable);
        }

        boolean isLandscape = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape, defcon stories not shown full width switch to a black background with
        // white text. The standfirst and content get padding of section_item_margin, and the
        // standfirst is pulled up by 2 pixels through a negative top margin.
        if(isLandscape && story.isDefCon() && !(this instanceof FullWidthDefconRow)) {
            holder.itemView.setBackgroundColor(Color.BLACK);
            applyColor(holder.standfirst, Color.WHITE);
            holder.headlineText.setTextColor(Color.WHITE);
            holder.bylineText.setTextColor(Color.WHITE);
            holder.timestampText.setTextColor(Color.WHITE);
            int px = context.getResources().getDimensionPixelSize(R.dimen.section_item_margin);
            holder.standfirst.setPadding(px, px, px, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.standfirst.getLayoutParams();
            layoutParams.topMargin = -2;

            holder.contentLayout.setPadding(px, 0, px, 0);
        }

        bindLabels(holder);

        // This runs after labels are bound and colours the container's content white.
        applyColor(holder.container, Color.WHITE);

        // The weather panel fills only when weather data exists and the layout has a weather icon
        // view. Otherwise it is hidden.
        if (weather != null && holder.weatherImage != null) {
            holder.weatherImage.setImageResource(ConditionIcons.iconForCondition(weather.getWeatherStatus(), 0));
            // The current temperature goes through the degree format string; the high and low are
            // shown as plain numbers.
            holder.weatherCurrentText.setText(context.getString(R.string.weather_degree_format_f, weather.getCurrentTemperature()));
            holder.weatherUpText.setText(String.valueOf(weather.getMaxTemperature()));
            holder.weatherDownText.setText(String.valueOf(weather.getMinTemperature()));
            holder.dateText.setText(this.date);

            if (holder.weatherLayout != null) {
                holder.weatherLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked at click time because the subclass constructor
                        // leaves it null.
                        if (null != listener) {
                            listener.openWeatherScreen();
                        }
                    }
                });
            }
            holder.weatherLayout.setVisibility(View.VISIBLE);
        } else {
            if (holder.weatherLayout != null) {
                holder.weatherLayout.setVisibility(View.GONE);
            }
        }
    }

    public DefconRow(final Context context, final NewsStory item, final SectionItem.SectionType sectionType, int layoutRes, ArticleActionListener actionListener) {
        super(context, item, sectionType, layoutRes, actionListener);
    }

    public static class DefconViewHolder extends ArticleSectionViewHolder {
        public SimpleDraweeView image;
        public ImageView videoIcon;
        public TextView standfirst;
        public ConstraintLayout weatherLayout;
        public TextView dateText;
        public TextView weatherUpText;
        public TextView weatherDownText;
        public TextView weatherCurrentText;
        public ImageView weatherImage;

        /**
         * Each lookup may return null when the inflated layout lacks that view, so later styling
         * is guarded view by view.
         */
        public DefconViewHolder(final View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.defcon_card_image);
            videoIcon = itemView.findViewById(R.id.defcon_card_video_icon);
            standfirst = itemView.findViewById(R.id.hero_card_standfirst);
            if(standfirst != null) {
                standfirst.setTypeface(FontLoader.loadFontResource(
                        itemView.getContext(),
                        R.string.section_level_standfirst_font));
            }

            weatherLayout = itemView.findViewById(R.id.weather_layout);
            dateText = itemView.findViewById(R.id.date_text_view);
            weatherUpText = itemView.findViewById(R.id.weather_up_text_view);
            weatherDownText = itemView.findViewById(R.id.weather_down_text_view);
            weatherCurrentText = itemView.findViewById(R.id.weather_current_text_view);
            weatherImage = itemView.findViewById(R.id.weather_image_view);

            Drawable drawable = null;
            Context context = itemView.getContext();

            if (null != dateText) {
                dateText.setTextColor(context.getResources().getColor(R.color.white));
            }

            // The up and down texts each get a white arrow drawable alongside white text, set once
            // here rather than on every bind.
            if (null != weatherUpText) {
                weatherUpText.setTextColor(context.getResources().getColor(R.color.white));
                drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_weather_arrow_up_white,context.getTheme());
                DimensionUtils.setTextViewDrawable(weatherUpText, drawable);
            }
            if (null != weatherDownText) {
                weatherDownText.setTextColor(context.getResources().getColor(R.color.white));
                drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_weather_arrow_down_white,context.getTheme());
                DimensionUtils.setTextViewDrawable(weatherDownText, drawable);
            }
            if (null != weatherCurrentText) {
                weatherCurrentText.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }
}
