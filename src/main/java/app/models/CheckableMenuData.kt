/*
 * Menu entry with mutable checked and expanded flags; child entries nest through subMenu.
 */
package app.models

data class CheckableMenuData(
    val icon: Int = 0,
    val title: String,
    val id: String,
    var isChecked: Boolean = false,
    var isExpanded: Boolean = false,
    val subMenu: List<CheckableMenuData> = emptyList(),
    val additionalData: Any? = null
)
