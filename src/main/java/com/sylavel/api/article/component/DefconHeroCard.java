package com.sylavel.api.article.component;

import android.content.Context;

import com.news.weather.model.WeatherToday;
import com.sylavel.api.content.model.NewsStory;

import app.article.DefconCardListener;
import app.article.rows.ArticleActionListener;

/**
 * The first defcon story of a section list: a defcon card (with the weather strip) at a given
 * position in the list.
 */
public class DefconHeroCard extends DefconRow {
    public DefconHeroCard(Context context, NewsStory item, WeatherToday weather, DefconCardListener listener,
                          ArticleActionListener actionListener, int position) {
        super(context, item, weather, listener, actionListener);
        setPosition(position);
    }
}
