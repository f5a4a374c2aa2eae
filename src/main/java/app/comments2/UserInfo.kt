/*
 * A user's id and username, with a display name that may be null.
 */
package app.comments2

class UserInfo(
    val id: String,
    val username: String,
    val displayName: String?,
)
