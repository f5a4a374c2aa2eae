/*
 * Holds one text style (font name, offset and fallback sizes, text, link and background colors,
 * line spacing) and pushes it onto a TextView in applyTo. The three constructors fill different
 * subsets of the fields, and anything not passed stays 0 or null. applyTo treats 0 or null as
 * leaving the view's own value in place, so a style overrides only what it was given.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.article.render.FontLoader;

import java.io.Serializable;

public class ArticleActionListener implements Serializable {

  private String fontName;

  private int textSize;

  private int fallbackTextSize;

  private int textColor;

  private int linkColor;

  private int backgroundColor;

  private float lineSpacing;

  public ArticleActionListener(Context context, int fontSize, String fontName, int fontMinSize,
      int textColor, int backgroundColor, Drawable drawableStart, Drawable drawableEnd) {
    this.fontName = fontName;
    this.textSize = fontSize;
    this.fallbackTextSize = fontMinSize;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
  }

  public void applyTo(TextView textView, int defaultTextSize) {
    if (textView == null) {
      return;
    }

    // A positive textSize is an offset added to the caller's default; otherwise the fixed fallback
    // size is used. E.g. textSize 2 with default 16 gives 18, while textSize 0 with fallback 20
    // gives 20 whatever the default.
    int fontSize = textSize > 0 ? textSize+defaultTextSize : fallbackTextSize;

    // The size is set in raw pixels, so both inputs must already be pixel values; a result of 0 or
    // below leaves the view's size alone.
    if (fontSize  > 0) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }
    if (fontName!=null) {
      textView.setTypeface(FontLoader.getTypeface(textView.getContext(), fontName));
    }

    // 0 is the unset marker for every color here, so fully transparent black can never be applied
    // through a style.
    if (textColor != 0) {
      textView.setTextColor(textColor);
    }
    if (backgroundColor != 0) {
      textView.setBackgroundColor(backgroundColor);
    }
    // lineSpacing is the multiplier argument of setLineSpacing, with no extra spacing added; 0 or
    // less keeps the view's spacing.
    if (lineSpacing > 0) {
      textView.setLineSpacing(0, lineSpacing);
    }
    if (linkColor != 0) {
      textView.setLinkTextColor(linkColor);
    }
  }

  /**
   * Adds a line spacing multiplier; in this overload fontName comes before fontSize, unlike the
   * other two.
   */
  public ArticleActionListener(Context context, String fontName, int fontSize, int fontMinSize, int textColor,
      int backgroundColor, Drawable drawableStart, Drawable drawableEnd, float lineSpacing) {
    this.fontName = fontName;
    this.textSize = fontSize;
    this.fallbackTextSize = fontMinSize;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.lineSpacing = lineSpacing;
  }

  /**
   * The only constructor that sets linkColor, so only styles built through it recolor links.
   */
  public ArticleActionListener(Context context, int fontSize, String fontName, int fontMinSize, int textColor,
      int linkColor, int backgroundColor, Drawable drawableStart, Drawable drawableEnd,
      float lineSpacing) {
    this.fontName = fontName;
    this.textSize = fontSize;
    this.fallbackTextSize = fontMinSize;
    this.textColor = textColor;
    this.linkColor = linkColor;
    this.backgroundColor = backgroundColor;
    this.lineSpacing = lineSpacing;
  }

}
