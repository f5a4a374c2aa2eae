/*
 * Immutable title and key pair for one entry of an ordering list.
 */
package app.models

data class OrderingListItem(
    val title: String,
    val key: String
)
