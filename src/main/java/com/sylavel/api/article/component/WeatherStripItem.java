/*
 * Shows today's weather in a strip row: the condition icon, the current, high and low temperatures
 * and the date, with a tap opening the weather screen through the defcon listener. The date text
 * is computed once at construction, and setWeather can replace the weather object; both changes
 * appear only when the row is bound again. A null weather hides the whole layout. Theme colours
 * are chosen when a WeatherViewHolder is created, from a static flag that each constructor call
 * overwrites.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.news.weather.model.WeatherToday;
import com.sylavel.api.article.R;

import app.article.DefconCardListener;
import app.article.render.DateFormatter;
import app.article.render.DimensionUtils;
import app.article.rows.ArticleActionListener;
import app.module.weatherlocation.ConditionIcons;

public class WeatherStripItem extends SectionItem {
    /**
     * Static, so it is shared by all instances. Holders created after the latest constructor call
     * use that call's value, and existing holders keep the colours they were built with.
     */
    private static Boolean darkTheme;
    private DefconCardListener defconListener;
    private WeatherToday weather;
    private String dateText;

    public WeatherStripItem(Context context, WeatherToday weather, DefconCardListener defconCardListener, Boolean darkTheme, ArticleActionListener listener) {
        super(context, SectionType.WEATHER, R.layout.layout_defcon_weather_strap, listener);
        this.weather = weather;
        this.defconListener = defconCardListener;
        this.context = context;
        WeatherStripItem.darkTheme = darkTheme;
        // The date text is fixed here; calling loadDate again is the only way to show a new day.
        loadDate();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        WeatherViewHolder weatherHolder = (WeatherViewHolder) holder;
        if (weather != null) {
            weatherHolder.weatherImage.setImageResource(ConditionIcons.iconForCondition(weather.getWeatherStatus(), 0));
            // The current temperature goes through a format resource, while the high and low are
            // shown as bare numbers.
            weatherHolder.currentView.setText(context.getString(R.string.weather_degree_format_f, weather.getCurrentTemperature()));
            weatherHolder.upView.setText(String.valueOf(weather.getMaxTemperature()));
            weatherHolder.downView.setText(String.valueOf(weather.getMinTemperature()));
            weatherHolder.dateView.setText(dateText);
            // A new listener is set on each bind. It reads defconListener at tap time and does
            // nothing if that is null.
            weatherHolder.weatherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (defconListener != null) {
                        defconListener.openWeatherScreen();
                    }
                }
            });
            weatherHolder.weatherLayout.setVisibility(View.VISIBLE);
        } else {
            weatherHolder.weatherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new WeatherViewHolder(view);
    }

    /**
     * Replaces dateText with today's formatted date; the view changes only on the next bind.
     */
    public void loadDate() {
        dateText = DateFormatter.formatToday();
    }

    /**
     * Only stores the value; a null here hides the strip at the next bind.
     */
    public void setWeather(WeatherToday weather) {
        this.weather = weather;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    public static class WeatherViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout weatherLayout;
        public TextView dateView;
        public TextView upView;
        public TextView downView;
        public TextView currentView;
        public ImageView weatherImage;

        public WeatherViewHolder(View view) {
            super(view);
            weatherLayout = view.findViewById(R.id.weather_layout);
            dateView = view.findViewById(R.id.date_text_view);
            upView = view.findViewById(R.id.weather_up_text_view);
            downView = view.findViewById(R.id.weather_down_text_view);
            currentView = view.findViewById(R.id.weather_current_text_view);
            weatherImage = view.findViewById(R.id.weather_image_view);
            // The static flag is read once per holder. When it is true, the layout's own colours
            // and arrows are kept.
            Context context = view.getContext();
            // Light theme: switch texts and arrows to dark colours
            if (!darkTheme) {
                dateView.setTextColor(context.getResources().getColor(R.color.natural_black_7000));
                upView.setTextColor(context.getResources().getColor(R.color.weather_strap_text_color));
                downView.setTextColor(context.getResources().getColor(R.color.weather_strap_text_color));
                currentView.setTextColor(context.getResources().getColor(R.color.weather_strap_text_color));
                DimensionUtils.setCompoundDrawable(upView, context.getResources().getDrawable(R.drawable.ic_weather_arrow_up_black));
                DimensionUtils.setCompoundDrawable(downView, context.getResources().getDrawable(R.drawable.ic_weather_arrow_down_black));
            }
        }
    }
}
