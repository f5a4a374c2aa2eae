package app.comments4

/**
 * Marks where more replies to parent can be loaded from cursor. The adapter keeps position
 * updated.
 */
class CommentRepliesPlaceholder(val parent: String, var position: Int, val cursor: String)
