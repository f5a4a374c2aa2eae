package app.article;

/** A host activity of the article screen that shows or hides its comments button. */
public interface ArticleSection {
    /**
     * true shows the comments button and false hides it.
     */
    void setCommentsEnabled(boolean enabled);
}
