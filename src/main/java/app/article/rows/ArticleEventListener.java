package app.article.rows;

/** The host activity of an article screen, given to its builder (which accepts only an activity). */
public interface ArticleEventListener {
}
