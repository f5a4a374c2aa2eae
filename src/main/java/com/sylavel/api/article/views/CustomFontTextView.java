package com.sylavel.api.article.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.article.render.FontLoader;

/**
 * A TextView in the app's regular text font (Roboto from assets) unless a typeface is set on it;
 * the score and statistics screens build their rows from it.
 */
public class CustomFontTextView extends AppCompatTextView {
    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle so views built without a style still get the theme's
        // default text appearance.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor preview, which keeps the default typeface.
        if (!isInEditMode()) {
            // Keeps the style of any typeface already set, such as bold from XML; 0 (normal) when
            // none is set.
            setTypeface(FontLoader.getTypeface(context, com.smedia.newspaper.ncntnews.R.string.font_roboto_regular), getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
