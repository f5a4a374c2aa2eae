package com.sylavel.api.article.component;

import android.content.Context;

import com.news.weather.model.WeatherToday;
import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;

import app.article.DefconCardListener;
import app.article.rows.ArticleActionListener;

/**
 * The first defcon story of a section list: a defcon card (with the weather strip) at a given
 * position in the list. The section screen finds it as its hero row and updates its weather as a
 * TabletDefconRow.
 */
public class DefconHeroCard extends TabletDefconRow {
    public DefconHeroCard(Context context, NewsStory item, WeatherToday weather, DefconCardListener listener,
                          ArticleActionListener actionListener, int position) {
        // Always the v2 defcon layout and never full width; only the story, weather, listeners and
        // list position come from the caller.
        super(context, item, R.layout.section_row_defcon_v2, weather, listener, actionListener, false);
        // The position is the row's index in the section list.
        setPosition(position);
    }
}
