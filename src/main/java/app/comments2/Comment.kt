package app.comments2

import app.comments2.CommentStatus

/**
 * Replies and count are mutable so nested pages can be attached after loading.
 */
class Comment(
    private var index: Int = 0,
    val user: UserInfo,
    val createdAt: String,
    val text: String?,
    val id: String,
    val parent: ItemId?,
    val reactions: List<TypedReference>?,
    var replies: CommentPage? = null,
    var count: Int = 0,
    val status: CommentStatus,
    val summary: OptionalFlag?,
    val enabled: Boolean = true
)
