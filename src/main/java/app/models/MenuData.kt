/*
 * Immutable menu entry holding icon, title, id and optional extra data.
 */
package app.models

data class MenuData(
    val icon: Int,
    val title: String,
    val id: String,
    val additionalData: Any?
)
