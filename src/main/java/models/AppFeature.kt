/*
 * Pairs an icon resource id with a title and description text.
 */
package models

data class AppFeature(
    val iconId: Int,
    val title: String,
    val description: String
)
