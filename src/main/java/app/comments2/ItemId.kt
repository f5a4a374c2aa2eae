package app.comments2

/**
 * Reference to a parent item; its type may be unknown.
 */
class ItemId(
    val id: String,
    val type: String?
)
