/*
 * A reaction's id and the user behind it, which may be null.
 */
package app.comments2

class Reaction(
    val user: UserInfo?,
    val id: String,
)
