/*
 * Text view that multiplies every size it is given by ConnectivityChecker.getTextScale for its
 * context; the constructors pass the inflated size back through so it is scaled once at creation.
 */
package com.sylavel.api.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.article.render.ConnectivityChecker;

public class ScaledTextSizeTextView extends AppCompatTextView {

    public ScaledTextSizeTextView(Context context) {
        super(context);
        refreshTextSize();
    }

    public ScaledTextSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshTextSize();
    }

    private void refreshTextSize() {
        // Feeding the current pixel size back through the override applies the scale; each further
        // call multiplies by it again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, ConnectivityChecker.getTextScale(getContext()) * size);
    }
}
