/*
 * Ties a user to an item id under the mention's own id.
 */
package app.comments2

class Mention(
    val id: String,
    val itemId: String,
    val user: UserInfo
)
