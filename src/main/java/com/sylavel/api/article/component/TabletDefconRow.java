package com.sylavel.api.article.component;

import android.content.Context;

import com.news.weather.model.WeatherToday;
import com.sylavel.api.content.model.NewsStory;

import app.article.DefconCardListener;
import app.article.rows.ArticleActionListener;

/**
 * The defcon card with its weather strip in a layout of the caller's choice (the tablet card);
 * the selected index is the forecast day the strip shows (-1: today).
 */
public class TabletDefconRow extends DefconRow {
    /**
     * -1 means today; any other value is a forecast day index.
     */
    private int selectedIndex = -1;

    public TabletDefconRow(Context context, NewsStory item, int layoutRes, WeatherToday weather, DefconCardListener listener,
                           ArticleActionListener actionListener, boolean fullWidth) {
        super(context, item, weather, listener, actionListener);
        // Assigned after super returns, so anything the parent constructor does with layoutRes
        // still sees the earlier value.
        this.layoutRes = layoutRes;
        setFullWidth(fullWidth);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * No range check here: pass -1 or a valid forecast day index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
