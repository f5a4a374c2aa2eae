/*
 * A nullable flag and a nullable label; Comment holds one as its summary.
 */
package app.comments2

class OptionalFlag(
    val flag: Boolean?,
    val label: String?
)
