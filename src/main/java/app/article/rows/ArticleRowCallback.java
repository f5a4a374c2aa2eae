package app.article.rows;

/** A host activity that the article's rows report to (recognised by the article screen). */
public interface ArticleRowCallback {
}
