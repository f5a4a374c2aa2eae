/*
 * Collects per-element text settings through chained setters and hands them all to the
 * ArticleStyles constructor in build. The elements are date, intro, caption, body, headline,
 * inner, footnote, auxiliary, tag suffix, and promo header and footer. Each setter only stores its
 * argument and returns this, so calls can come in any order and a later call for the same field
 * overwrites an earlier one. Fields with no setter keep their Java defaults of 0 or null when
 * build runs. The resulting styles treat 0 and null as leaving the view's own value alone.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ArticleStyleBuilder {

  /**
   * Passed on to every style ArticleStyles creates; it stays null if setContext is never called.
   */
  private Context context;

  private String dateFont;

  private String introFont;

  private String captionFont;

  private String bodyFont;

  private String headlineFont;

  private String reservedFont1;

  private String reservedFont2;

  /**
   * Becomes the size offset of every style: when positive, the element sizes below are ignored and
   * each text size is this value plus the default passed to applyTo.
   */
  private int baseTextSize;

  /**
   * Element sizes like this one are fallback pixel sizes, used only while baseTextSize is 0 or
   * less.
   */
  private int dateSize;

  private int introSize;

  private int captionSize;

  private int bodySize;

  private int headlineSize;

  private int reservedSize1;

  private int reservedSize2;

  /**
   * Colors are packed ARGB ints; 0 means no color is applied.
   */
  private int dateColor;

  private int introColor;

  private int captionColor;

  private int bodyColor;

  private int headlineColor;

  private int reservedColor1;

  private int reservedColor2;

  /**
   * Only the intro style receives a background color.
   */
  private int introBackgroundColor;

  private int reservedBackgroundColor;

  /**
   * Given to both the headline and subhead styles as their start drawable.
   */
  private Drawable headlineDrawable;

  /**
   * Passed to ArticleStyles as its lineSpacing argument, so it is a multiplier for the caption,
   * footnote and auxiliary styles, not a size.
   */
  private float captionFontLineSize;

  /**
   * Inner settings style the intro's inner text, stored through TextStyleProvider.setInnerStyle.
   */
  private int innerSize;

  private String innerFont;

  private int innerColor;

  private int footnoteSize;

  private String footnoteFont;

  private int footnoteColor;

  private int auxiliarySize;

  private String auxiliaryFont;

  private int auxiliaryColor;

  /**
   * Tag suffix settings style the second part of the tag style; the first part reuses the body
   * style.
   */
  private int tagSuffixSize;

  private String tagSuffixFont;

  private int tagSuffixColor;

  /**
   * Promo header and footer take only a font and a size, because ArticleStyles passes 0 for their
   * colors.
   */
  private int promoHeaderSize;

  private String promoHeaderFont;

  private int promoFooterSize;

  private String promoFooterFont;

  /**
   * Link color reaches only the caption and footnote styles.
   */
  private int linkColor;

  /**
   * The subhead style is built from the same headline font, size and color.
   */
  public ArticleStyleBuilder setHeadlineFont(String headlineFont) {
    this.headlineFont = headlineFont;
    return this;
  }

  public ArticleStyleBuilder setBodySize(int bodySize) {
    this.bodySize = bodySize;
    return this;
  }

  public ArticleStyleBuilder setIntroFont(String introFont) {
    this.introFont = introFont;
    return this;
  }

  public ArticleStyleBuilder setDateFont(String dateFont) {
    this.dateFont = dateFont;
    return this;
  }

  public ArticleStyleBuilder setBodyFont(String bodyFont) {
    this.bodyFont = bodyFont;
    return this;
  }

  public ArticleStyleBuilder setCaptionFont(String captionFont) {
    this.captionFont = captionFont;
    return this;
  }

  public ArticleStyleBuilder setFootnoteFont(String footnoteFont) {
    this.footnoteFont = footnoteFont;
    return this;
  }

  public ArticleStyleBuilder setHeadlineColor(int headlineColor) {
    this.headlineColor = headlineColor;
    return this;
  }

  public ArticleStyleBuilder setIntroBackgroundColor(int introBackgroundColor) {
    this.introBackgroundColor = introBackgroundColor;
    return this;
  }

  public ArticleStyleBuilder setInnerFont(String innerFont) {
    this.innerFont = innerFont;
    return this;
  }

  public ArticleStyleBuilder setInnerSize(int innerSize) {
    this.innerSize = innerSize;
    return this;
  }

  public ArticleStyleBuilder setInnerColor(int innerColor) {
    this.innerColor = innerColor;
    return this;
  }

  public ArticleStyleBuilder setDateSize(int dateSize) {
    this.dateSize = dateSize;
    return this;
  }

  public ArticleStyleBuilder setDateColor(int dateColor) {
    this.dateColor = dateColor;
    return this;
  }

  public ArticleStyleBuilder setFootnoteSize(int footnoteSize) {
    this.footnoteSize = footnoteSize;
    return this;
  }

  public ArticleStyleBuilder setFootnoteColor(int footnoteColor) {
    this.footnoteColor = footnoteColor;
    return this;
  }

  public ArticleStyleBuilder setBodyColor(int bodyColor) {
    this.bodyColor = bodyColor;
    return this;
  }

  public ArticleStyleBuilder setCaptionSize(int captionSize) {
    this.captionSize = captionSize;
    return this;
  }

  public ArticleStyleBuilder setCaptionColor(int captionColor) {
    this.captionColor = captionColor;
    return this;
  }

  /**
   * E.g. 1.2 spaces lines at 120% of normal; 0 keeps the view's own spacing.
   */
  public ArticleStyleBuilder setCaptionFontLineSize(float captionFontLineSize) {
    this.captionFontLineSize = captionFontLineSize;
    return this;
  }

  public ArticleStyleBuilder setAuxiliaryFont(String auxiliaryFont) {
    this.auxiliaryFont = auxiliaryFont;
    return this;
  }

  public ArticleStyleBuilder setAuxiliarySize(int auxiliarySize) {
    this.auxiliarySize = auxiliarySize;
    return this;
  }

  public ArticleStyleBuilder setAuxiliaryColor(int auxiliaryColor) {
    this.auxiliaryColor = auxiliaryColor;
    return this;
  }

  public ArticleStyleBuilder setTagSuffixFont(String tagSuffixFont) {
    this.tagSuffixFont = tagSuffixFont;
    return this;
  }

  public ArticleStyleBuilder setTagSuffixSize(int tagSuffixSize) {
    this.tagSuffixSize = tagSuffixSize;
    return this;
  }

  public ArticleStyleBuilder setTagSuffixColor(int tagSuffixColor) {
    this.tagSuffixColor = tagSuffixColor;
    return this;
  }

  public ArticleStyleBuilder setPromoHeaderFont(String promoHeaderFont) {
    this.promoHeaderFont = promoHeaderFont;
    return this;
  }

  public ArticleStyleBuilder setPromoHeaderSize(int promoHeaderSize) {
    this.promoHeaderSize = promoHeaderSize;
    return this;
  }

  public ArticleStyleBuilder setPromoFooterFont(String promoFooterFont) {
    this.promoFooterFont = promoFooterFont;
    return this;
  }

  public ArticleStyleBuilder setPromoFooterSize(int promoFooterSize) {
    this.promoFooterSize = promoFooterSize;
    return this;
  }

  /**
   * May be called at any point before build; the field is read only when build runs.
   */
  public ArticleStyleBuilder setContext(Context context) {
    this.context = context;
    return this;
  }

  /**
   * The argument order must match the ArticleStyles constructor exactly: many neighbouring
   * parameters share a type, so a swap would still compile. Each call makes a new ArticleStyles
   * from the current field values.
   */
  public ArticleStyles build() {
    return new ArticleStyles(context, dateFont, introFont, captionFont, bodyFont, headlineFont,
        reservedFont1, reservedFont2, baseTextSize, dateSize, introSize, captionSize, bodySize,
        headlineSize, reservedSize1, reservedSize2, dateColor, introColor, captionColor, bodyColor,
        headlineColor, reservedColor1, reservedColor2, introBackgroundColor, reservedBackgroundColor,
        headlineDrawable, captionFontLineSize, innerSize, innerFont, innerColor, footnoteSize,
        footnoteFont, footnoteColor, auxiliarySize, auxiliaryFont, auxiliaryColor, tagSuffixSize,
        tagSuffixFont, tagSuffixColor, promoHeaderSize, promoHeaderFont, promoFooterSize,
        promoFooterFont, linkColor);
  }
}
