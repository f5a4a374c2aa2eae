package app.comments2

import app.moderation.CommentStatus

/**
 * Replies and replyCount are mutable so nested pages can be attached after loading.
 */
class Comment(
    var index: Int = 0,
    val author: UserInfo,
    val createdAt: String,
    val text: String?,
    val id: String,
    val parent: ItemId?,
    val reactions: List<TypedReference>?,
    var replies: CommentPage? = null,
    var replyCount: Int = 0,
    val status: CommentStatus,
    val summary: OptionalFlag?,
    val enabled: Boolean = true
)
