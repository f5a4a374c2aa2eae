/*
 * Style that holds two more styles for the two parts of a split text, set and read through plain
 * accessors; ArticleStyles uses the body style as the prefix and the tag suffix style as the
 * suffix. Both stay null until their setter is called.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DualTextStyleProvider extends ArticleActionListener {

  private ArticleActionListener prefixStyle;

  private ArticleActionListener suffixStyle;

  public DualTextStyleProvider(Context context, int fontSize, String fontName, int fontMinSize,
      int textColor, int backgroundColor, Drawable drawableStart, Drawable drawableEnd) {
    super(context, fontSize, fontName, fontMinSize, textColor, backgroundColor, drawableStart,
        drawableEnd);
  }

  public ArticleActionListener getPrefixStyle() {
    return prefixStyle;
  }

  public ArticleActionListener getSuffixStyle() {
    return suffixStyle;
  }

  public void setPrefixStyle(ArticleActionListener prefixStyle) {
    this.prefixStyle = prefixStyle;
  }

  public void setSuffixStyle(ArticleActionListener suffixStyle) {
    this.suffixStyle = suffixStyle;
  }

}
