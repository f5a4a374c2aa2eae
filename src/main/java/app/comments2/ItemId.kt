package app.comments2

/**
 * Reference to a parent item; rootId is the thread's top comment and may be unknown.
 */
class ItemId(
    val id: String,
    val rootId: String?
)
