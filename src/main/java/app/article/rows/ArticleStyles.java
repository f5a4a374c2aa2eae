/*
 * Turns the flat per-element settings into ready ArticleActionListener styles, all built once in
 * the constructor and afterwards only read through getters. Every element style gets baseTextSize
 * as its size offset and its own element size as the fallback. For example, baseTextSize 0 with
 * bodySize 18 sizes body text at 18px, while baseTextSize 3 sizes every element at the applyTo
 * default plus 3. The body style object is also reused as the tag style's prefix.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ArticleStyles implements Serializable {

  /**
   * Container built with all-zero attributes, so applying it directly to a TextView changes
   * nothing.
   */
  private ExtendedStyle promoStyle;

  /**
   * Zeroed wrapper whose useful content is the inner style set in the constructor.
   */
  private TextStyleProvider introStyle;

  private ArticleActionListener headlineStyle;

  /**
   * The intro text style proper, and the only style carrying a background color.
   */
  private ArticleActionListener introStyleInnerStyle;

  private ArticleActionListener captionStyle;

  private ArticleActionListener bodyStyle;

  private ArticleActionListener subheadStyle;

  private ArticleActionListener footnoteStyle;

  private ArticleActionListener dateStyle;

  /**
   * Two-part style: the prefix is the body style and the suffix is the tag suffix style.
   */
  private DualTextStyleProvider tagStyle;

  public ArticleStyles(Context context, String dateFont, String introFont, String captionFont,
      String bodyFont, String headlineFont, String reservedFont1, String reservedFont2,
      int baseTextSize, int dateSize, int introSize, int captionSize, int bodySize, int headlineSize,
      int reservedSize1, int reservedSize2, int dateColor, int introColor, int captionColor,
      int bodyColor, int headlineColor, int reservedColor1, int reservedColor2,
      int introBackgroundColor, int reservedBackgroundColor, Drawable headlineDrawable,
      float lineSpacing, int innerSize, String innerFont, int innerColor, int footnoteSize,
      String footnoteFont, int footnoteColor, int auxiliarySize, String auxiliaryFont,
      int auxiliaryColor, int tagSuffixSize, String tagSuffixFont, int tagSuffixColor,
      int promoHeaderSize, String promoHeaderFont, int promoFooterSize, String promoFooterFont,
      int linkColor) {
    super();
    // In the 8-argument constructor the sixth slot is the background color, so the 0 here means no
    // background; the headline drawable goes in as the start drawable.
    this.headlineStyle = new ArticleActionListener(context, baseTextSize, headlineFont, headlineSize,
        headlineColor, 0, headlineDrawable, null);
    introStyle = new TextStyleProvider(context, 0, null, 0, 0, 0, null, null);
    dateStyle = new ArticleActionListener(context, baseTextSize, dateFont, dateSize, dateColor, 0,
        null, null);
    introStyleInnerStyle = new ArticleActionListener(context, baseTextSize, introFont, introSize,
        introColor, introBackgroundColor, null, null);
    bodyStyle = new ArticleActionListener(context, baseTextSize, bodyFont, bodySize, bodyColor, 0,
        null, null);
    introStyle.setInnerStyle(
        new ArticleActionListener(context, baseTextSize, innerFont, innerSize, innerColor, 0, null,
            null));
    introStyle.setStartStyle(introStyleInnerStyle);
    introStyle.setEndStyle(dateStyle);
    // The 10-argument overload is used for caption and footnote, the styles that need link color
    // and line spacing; the 0 after linkColor is the background.
    captionStyle = new ArticleActionListener(context, baseTextSize, captionFont, captionSize,
        captionColor, linkColor, 0, null, null, lineSpacing);
    // Same arguments as headlineStyle, so subhead and headline render alike but are distinct
    // objects.
    subheadStyle = new ArticleActionListener(context, baseTextSize, headlineFont, headlineSize,
        headlineColor, 0, headlineDrawable, null);
    footnoteStyle = new ArticleActionListener(context, baseTextSize, footnoteFont, footnoteSize,
        footnoteColor, linkColor, 0, null, null, lineSpacing);
    new ArticleActionListener(context, auxiliaryFont, baseTextSize, auxiliarySize, auxiliaryColor,
        0, null, null, lineSpacing);
    final ArticleActionListener tagSuffixStyle =
        new ArticleActionListener(context, baseTextSize, tagSuffixFont, tagSuffixSize,
            tagSuffixColor, 0, null, null);

    tagStyle = new DualTextStyleProvider(context, 0, null, 0, 0, 0, null, null);
    tagStyle.setPrefixStyle(bodyStyle);
    tagStyle.setSuffixStyle(tagSuffixStyle);
    promoStyle = new ExtendedStyle(context, 0, null, 0, 0, 0, null, null);
    // Color and background are passed as 0, so these styles set only font and size.
    final ArticleActionListener promoHeaderStyle =
        new ArticleActionListener(context, baseTextSize, promoHeaderFont, promoHeaderSize, 0, 0,
            null, null);
    final ArticleActionListener promoFooterStyle =
        new ArticleActionListener(context, baseTextSize, promoFooterFont, promoFooterSize, 0, 0,
            null, null);

    promoStyle.setHeaderStyle(promoHeaderStyle);
    promoStyle.setFooterStyle(promoFooterStyle);
  }

  public ArticleActionListener getCaptionStyle() {
    return captionStyle;
  }

  public ArticleActionListener getHeadlineStyle() {
    return headlineStyle;
  }

  public ExtendedStyle getPromoStyle() {
    return promoStyle;
  }

  /**
   * Returns the TextStyleProvider typed as its base class; callers need a cast to reach
   * getInnerStyle.
   */
  public ArticleActionListener getIntroStyle() {
    return introStyle;
  }

  public ArticleActionListener getSubheadStyle() {
    return subheadStyle;
  }

  public ArticleActionListener getBodyStyle() {
    return bodyStyle;
  }

  public ArticleActionListener getFootnoteStyle() {
    return footnoteStyle;
  }

  public ArticleActionListener getDateStyle() {
    return dateStyle;
  }

  public DualTextStyleProvider getTagStyle() {
    return tagStyle;
  }

  /**
   * Subclass used as the promo style, adding header and footer setters on top of the base style.
   */
  public static class ExtendedStyle extends ArticleActionListener {

    public ExtendedStyle(Context context, int fontSize, String fontName, int fontMinSize,
        int textColor, int backgroundColor, Drawable drawableStart, Drawable drawableEnd) {
      super(context, fontSize, fontName, fontMinSize, textColor, backgroundColor, drawableStart,
          drawableEnd);
    }

    public void setHeaderStyle(ArticleActionListener headerStyle) {
    }

    public void setFooterStyle(ArticleActionListener footerStyle) {
    }

  }

}
