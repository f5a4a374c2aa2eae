/*
 * Style wrapper that keeps one nested inner style next to its own base attributes; ArticleStyles
 * builds it with all-zero attributes and stores the intro's inner text style in it. getInnerStyle
 * returns null until setInnerStyle is called.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TextStyleProvider extends ArticleActionListener {

  private ArticleActionListener innerStyle;

  public TextStyleProvider(Context context, int fontSize, String fontName, int fontMinSize,
      int textColor, int backgroundColor, Drawable drawableStart, Drawable drawableEnd) {
    super(context, fontSize, fontName, fontMinSize, textColor, backgroundColor, drawableStart,
        drawableEnd);
  }

  public ArticleActionListener getInnerStyle() {
    return innerStyle;
  }

  public void setStartStyle(ArticleActionListener startStyle) {
  }

  public void setEndStyle(ArticleActionListener endStyle) {

  }

  public void setInnerStyle(ArticleActionListener innerStyle) {
    this.innerStyle = innerStyle;
  }

}
