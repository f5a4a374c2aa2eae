/*
 * Recursive helpers over a tree of checkable menu items. They expand branches, filter by title,
 * mark selections by id and toggle expansion by id. All of them except filterByName change items
 * in place; filterByName returns copies.
 */
package commonui

import app.models.CheckableMenuData

/**
 * An item expands only when one of its direct children is checked, so a checked grandchild does
 * not expand it.
 */
fun List<CheckableMenuData>.updateExpanded() {
    forEach { item ->
        item.isExpanded = item.subMenu.any { it.isChecked }
        item.subMenu.updateExpanded()
    }
}

fun List<CheckableMenuData>.filterByName(name: String): List<CheckableMenuData> {
    return mapNotNull { item ->
        val subTree = item.subMenu.filterByName(name)
        // The match ignores case. An item that does not match is kept when a descendant matches:
        // with the query "ab", a parent "X" stays because its child is "Tab", and it is expanded.
        if (item.title.lowercase().contains(name.lowercase())
            || subTree.isNotEmpty()
        ) {
            item.copy(
                isExpanded = subTree.isNotEmpty(),
                subMenu = subTree
            )
        } else {
            null
        }
    }
}

/**
 * Checks exactly the items whose id is in ids and unchecks the rest, then does the same at each
 * lower level.
 */
fun List<CheckableMenuData>.markSelected(ids: List<String>) {
    forEach {
        it.isChecked = ids.firstOrNull { id -> id == it.id } != null
    }
    forEach {
        if (it.subMenu.isNotEmpty()) {
            it.subMenu.markSelected(ids)
        }
    }
}

/**
 * Lower levels are searched only when this level has no match, and then every subtree is searched.
 */
fun List<CheckableMenuData>.setExpandedById(expanded: Boolean, id: String) {
    val item = firstOrNull { it.id == id }
    if (item != null) {
        item.isExpanded = expanded
    } else {
        forEach {
            if (it.subMenu.isNotEmpty()) {
                it.subMenu.setExpandedById(expanded, id)
            }
        }
    }
}
