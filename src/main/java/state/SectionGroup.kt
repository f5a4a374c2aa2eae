package state

import app.models.CheckableMenuData

/**
 * One tab of Edit My News (sections, teams or authors) and its rows.
 */
data class SectionGroup(
    val title: String,
    var items: List<CheckableMenuData>,
)
