package events;

/**
 * EventBus event: open the comments screen for an article. The application starts
 * CoralCommentsActivity with the article id and, as its comment_closed extra, the flag given here.
 */
public class OpenCommentsEvent {
    private final String articleId;
    private final boolean commentClosed;

    public OpenCommentsEvent(String articleId, boolean commentClosed) {
        this.articleId = articleId;
        this.commentClosed = commentClosed;
    }

    /**
     * The id exactly as given to the constructor; nothing checks it for null.
     */
    public String getArticleId() {
        return articleId;
    }

    /** The closed flag the caller passed (read by the application as the comment_closed extra). */
    public boolean getArticleTitle() {
        // The value returned is the boolean comment-closed flag, despite the method's name.
        return commentClosed;
    }
}
