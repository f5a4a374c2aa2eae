package app.comments4

/**
 * Marks where more replies to parentId can be loaded from cursor. The adapter keeps position
 * updated.
 */
class CommentRepliesPlaceholder(val parentId: String, var position: Int, val cursor: String)
