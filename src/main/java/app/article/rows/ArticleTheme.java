package app.article.rows;

import android.content.Context;

import java.io.Serializable;

/**
 * The fonts, colours and text sizes an article is drawn with (AppUtils.buildArticleStyle). It
 * travels to ArticleFragment in its arguments ("article_theme"), so it is Serializable; the
 * builder's context is not kept. Its getters hand each kind of row its text style (font, size,
 * colour); kinds with no setting of their own take the nearest one (time and byline the byline's,
 * comments the comments button font in the body colour).
 */
public class ArticleTheme implements Serializable {
    /**
     * Defaults to 1, so sizes set without a scale factor keep their value.
     */
    private float scaleFactor = 1f;
    private String bodyFont, heroTitleFont, bylineFont, captionFont, heroCaptionFont, kickerFont,
            standfirstFont, quoteFont, videoDurationFont, commentsCountFont, commentsButtonFont;
    private int kickerBackgroundColor, titleColor, captionColor, bylineColor, bodyColor, heroCaptionColor,
            standfirstColor, quoteColor, videoDurationColor;
    /**
     * Sizes are stored already multiplied by the scale factor.
     */
    private int titleTextSize, bodyTextSize, captionTextSize, heroCaptionTextSize, standfirstTextSize,
            quoteTextSize, videoDurationTextSize, commentsButtonTextSize, commentsCountTextSize;

    /**
     * Each getter builds a new style from one font, size and colour; nothing is cached.
     */
    public ArticleActionListener getTitleColor() { return style(heroTitleFont, titleTextSize, titleColor); }
    /**
     * This is the same style as getBylineColor: the byline's font and colour at the caption size.
     */
    public ArticleActionListener getTextColor() { return style(bylineFont, captionTextSize, bylineColor); }
    public ArticleActionListener getBodyColor() { return style(bodyFont, bodyTextSize, bodyColor); }
    public ArticleActionListener getStandfirstColor() { return style(standfirstFont, standfirstTextSize, standfirstColor); }
    public ArticleActionListener getBylineColor() { return style(bylineFont, captionTextSize, bylineColor); }
    public ArticleActionListener getVideoColor() { return style(videoDurationFont, videoDurationTextSize, videoDurationColor); }
    /**
     * There is no comments colour, so the body colour is used.
     */
    public ArticleActionListener getCommentsColor() { return style(commentsButtonFont, commentsButtonTextSize, bodyColor); }

    /** The hero image's caption: a style carrying the caption style inside. */
    public TextStyleProvider getHeroColor() {
        // The outer provider carries the same font, size and colour as its inner style.
        TextStyleProvider provider = new TextStyleProvider(null, 0, heroCaptionFont, heroCaptionTextSize, heroCaptionColor, 0, null, null);
        provider.setInnerStyle(style(heroCaptionFont, heroCaptionTextSize, heroCaptionColor));
        return provider;
    }

    /** Image rows: the caption style first, the video-duration style second. */
    public DualTextStyleProvider getCaptionColor() {
        // The outer provider takes the caption's font, size and colour; the duration style is only
        // the suffix.
        DualTextStyleProvider provider = new DualTextStyleProvider(null, 0, captionFont, captionTextSize, captionColor, 0, null, null);
        provider.setPrefixStyle(style(captionFont, captionTextSize, captionColor));
        provider.setSuffixStyle(style(videoDurationFont, videoDurationTextSize, videoDurationColor));
        return provider;
    }

    /** A text style of this font, pixel size and colour. */
    private static ArticleActionListener style(String font, int size, int color) {
        return new ArticleActionListener(null, 0, font, size, color, 0, null, null);
    }

    /** Fluent builder; sizes are multiplied by the scale factor as they are set after it. */
    public static class Builder {
        private final ArticleTheme t = new ArticleTheme();

        /**
         * Rounded to a whole size: 15 at a scale of 1.15 gives 17.25, so 17.
         */
        private int scaled(int size) { return Math.round(size * t.scaleFactor); }

        public Builder setContext(Context context) { return this; }
        /**
         * Set the scale before any size. Sizes set earlier stay unscaled and are not updated by a
         * later scale.
         */
        public Builder setScaleFactor(float scaleFactor) { t.scaleFactor = scaleFactor; return this; }
        public Builder setBodyFont(String v) { t.bodyFont = v; return this; }
        public Builder setHeroTitleFont(String v) { t.heroTitleFont = v; return this; }
        public Builder setBylineFont(String v) { t.bylineFont = v; return this; }
        public Builder setCaptionFont(String v) { t.captionFont = v; return this; }
        public Builder setHeroCaptionFont(String v) { t.heroCaptionFont = v; return this; }
        public Builder setKickerFont(String v) { t.kickerFont = v; return this; }
        public Builder setStandfirstFont(String v) { t.standfirstFont = v; return this; }
        public Builder setQuoteFont(String v) { t.quoteFont = v; return this; }
        public Builder setVideoDurationFont(String v) { t.videoDurationFont = v; return this; }
        public Builder setCommentsCountFont(String v) { t.commentsCountFont = v; return this; }
        public Builder setCommentsButtonFont(String v) { t.commentsButtonFont = v; return this; }
        public Builder setKickerBackgroundColor(int v) { t.kickerBackgroundColor = v; return this; }
        public Builder setTitleColor(int v) { t.titleColor = v; return this; }
        public Builder setCaptionColor(int v) { t.captionColor = v; return this; }
        public Builder setBylineColor(int v) { t.bylineColor = v; return this; }
        public Builder setBodyColor(int v) { t.bodyColor = v; return this; }
        public Builder setHeroCaptionColor(int v) { t.heroCaptionColor = v; return this; }
        public Builder setStandfirstColor(int v) { t.standfirstColor = v; return this; }
        public Builder setQuoteColor(int v) { t.quoteColor = v; return this; }
        public Builder setVideoDurationColor(int v) { t.videoDurationColor = v; return this; }
        public Builder setTitleTextSize(int v) { t.titleTextSize = scaled(v); return this; }
        public Builder setBodyTextSize(int v) { t.bodyTextSize = scaled(v); return this; }
        public Builder setCaptionTextSize(int v) { t.captionTextSize = scaled(v); return this; }
        public Builder setHeroCaptionTextSize(int v) { t.heroCaptionTextSize = scaled(v); return this; }
        public Builder setStandfirstTextSize(int v) { t.standfirstTextSize = scaled(v); return this; }
        public Builder setQuoteTextSize(int v) { t.quoteTextSize = scaled(v); return this; }
        public Builder setVideoDurationTextSize(int v) { t.videoDurationTextSize = scaled(v); return this; }
        public Builder setCommentsButtonTextSize(int v) { t.commentsButtonTextSize = scaled(v); return this; }
        public Builder setCommentsCountTextSize(int v) { t.commentsCountTextSize = scaled(v); return this; }

        /**
         * This returns the same instance every time, so a setter called after build changes a
         * theme already handed out.
         */
        public ArticleTheme build() { return t; }
    }
}
