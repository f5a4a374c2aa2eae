/*
 * One cursor-delimited page of comments; hasNextPage says whether more follow endCursor.
 */
package app.comments2

class CommentPage(
    val comments: List<Comment>,

    val hasNextPage: Boolean,
    val startCursor: String,
    val endCursor: String,
)
