package app.article.rows;

import android.content.Context;

import java.io.Serializable;

/**
 * The fonts, colours and text sizes an article is drawn with (AppUtils.buildArticleStyle). It
 * travels to ArticleFragment in its arguments ("article_theme"), so it is Serializable; the
 * builder's context is not kept. Colours with no setter of their own take the nearest one: text
 * and comments the body colour, the hero its caption colour, video its duration colour.
 */
public class ArticleTheme implements Serializable {
    private float scaleFactor = 1f;
    private String bodyFont, heroTitleFont, bylineFont, captionFont, heroCaptionFont, kickerFont,
            standfirstFont, quoteFont, videoDurationFont, commentsCountFont, commentsButtonFont;
    private int kickerBackgroundColor, titleColor, captionColor, bylineColor, bodyColor, heroCaptionColor,
            standfirstColor, quoteColor, videoDurationColor;
    private int titleTextSize, bodyTextSize, captionTextSize, heroCaptionTextSize, standfirstTextSize,
            quoteTextSize, videoDurationTextSize, commentsButtonTextSize, commentsCountTextSize;

    public int getTitleColor() { return titleColor; }
    public int getTextColor() { return bodyColor; }
    public int getHeroColor() { return heroCaptionColor; }
    public int getBodyColor() { return bodyColor; }
    public int getVideoColor() { return videoDurationColor; }
    public int getCaptionColor() { return captionColor; }
    public int getStandfirstColor() { return standfirstColor; }
    public int getCommentsColor() { return bodyColor; }
    public int getBylineColor() { return bylineColor; }

    /** Fluent builder; sizes are multiplied by the scale factor as they are set after it. */
    public static class Builder {
        private final ArticleTheme t = new ArticleTheme();

        private int scaled(int size) { return Math.round(size * t.scaleFactor); }

        public Builder setContext(Context context) { return this; }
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

        public ArticleTheme build() { return t; }
    }
}
