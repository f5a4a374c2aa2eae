/*
 * Holds a comment count together with a separate enabled flag.
 */
package app.comments2

class CommentCount(
    val count: Int,
    val enabled: Boolean,
)
