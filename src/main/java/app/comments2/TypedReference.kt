/*
 * A type name with a count and an optional owning Reaction; count and owner can be reassigned.
 */
package app.comments2

class TypedReference(
    val typeName: String,
    var count: Int,
    var owner: Reaction?
)
