/*
 * Declares font handling: loading a font by name from a URL with a listener, installing and
 * listing fonts, and getting primary and secondary typefaces. It also declares tinting a view and
 * reading a text view's colour.
 */
package com.sollario.reader_sdk.component.styling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import com.sollario.reader_sdk.component.listener.FontLoadListener;

public interface IStylingManager {

    void setViewTint(View view, int tintColour);
    Color getFontColour(TextView textView);
    Typeface[] listFonts();
    void installAllFonts();
    void loadFont(String name, String fontUrlPath, FontLoadListener fontLoadListener);
    Typeface getFont(String fontName);
    void loadPrimaryFont(Context context);
    void loadSecondaryFont(Context context);
    void initFonts();
    Typeface getPrimaryFont();
    Typeface getSecondaryFont();
}
