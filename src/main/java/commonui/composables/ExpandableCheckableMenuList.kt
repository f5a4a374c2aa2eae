/*
 * Renders a lazily composed, divider-separated list of checkable menu rows, each of which can
 * expand to show its own sub-items in a grid. Each entry's title, checked and expanded flags are
 * read straight from its CheckableMenuData. User changes leave only through the optional
 * callbacks, since nothing here remembers state. Top-level rows and sub-items report checks
 * through different callbacks.
 */
package commonui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.models.CheckableMenuData

/**
 * Shows one checkable row per entry in menuData, each separated by a divider, with any sub-items
 * expandable beneath it; the callbacks may be null, and then checks or expand taps are not
 * reported.
 */
@Composable
fun ExpandableCheckableMenuList(
    modifier: Modifier = Modifier,
    menuData: List<CheckableMenuData>,
    color: Color = Color.LightGray,
    onItemChecked: ((itemChecked: Boolean, itemData: CheckableMenuData) -> Unit)? = null,
    onSubItemChecked: ((subItemChecked: Boolean, subItemData: CheckableMenuData) -> Unit)? = null,
    onItemExpanded: ((itemExpanded: Boolean, itemData: CheckableMenuData) -> Unit)? = null
) {
    LazyColumn(modifier = modifier) {
        // No key is given, so rows are identified by their position in menuData.
        items(menuData) { data ->
            val subItems = if (data.subMenu.isEmpty()) null else data.subMenu

            // An empty subMenu becomes a null subMenu slot, so a leaf row gets no expandable
            // content. onExpandChange is passed through as is and may be null, while the check
            // callback is wrapped so that a null onItemChecked is simply skipped.
            ExpandableCheckableMenuItem(
                title = data.title,
                checked = data.isChecked,
                expanded = data.isExpanded,
                clickActionData = data,
                onCheckChange = { isChecked, itemData ->
                    onItemChecked?.invoke(isChecked, itemData)
                },
                onExpandChange = onItemExpanded,
                subMenu = if (subItems != null) {
                    // sub items laid out in two columns; their checks go to onSubItemChecked
                    {
                        // The start padding of 16dp indents the grid under its parent row.
                        VerticalGrid(
                            modifier = Modifier.padding(start = 16.dp),
                            columns = 2,
                        ) {
                            // This builds one composable cell per sub-item; for example, five
                            // sub-items give five cells across the grid's two columns.
                            subItems.map { subItem ->
                                @Composable {
                                    // Only one level is nested here: a sub-item's own subMenu is
                                    // not rendered, and no expand callback is passed for it.
                                    ExpandableCheckableMenuItem(
                                        title = subItem.title,
                                        checked = subItem.isChecked,
                                        expanded = subItem.isExpanded,
                                        clickActionData = subItem,
                                        onCheckChange = { isChecked, itemData ->
                                            onSubItemChecked?.invoke(isChecked, itemData)
                                        }
                                    )
                                }
                            }
                        }
                    }
                } else null,
                trailingContent = {
                    HorizontalDivider(
                        color = color,
                        thickness = 0.5.dp
                    )
                }
            )
        }
    }
}
