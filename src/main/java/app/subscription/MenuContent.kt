/*
 * Builds a full-screen navigation menu in Jetpack Compose from three lists of Section objects: a
 * two-column explore grid, an expandable sitemap tree and a flat footer list. Each Section becomes
 * a MenuData through toMenuItem, which picks an icon with a fallback and keeps the Section itself
 * in additionalData. ExpandableMenuList later reads that Section back to find its subsections.
 * Every item tap goes to the one optional onItemClick callback, while the close button uses
 * onClose. Sitemap sections have their ids overwritten before they are mapped.
 */
package app.subscription

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.sylavel.api.config.model.Section
import com.sylavel.handset.utils.NavItem
import com.smedia.newspaper.ncntnews.R
import commonui.composables.ExpandableMenuItem
import commonui.composables.ExploreMenuItem
import commonui.composables.HeaderWithCloseButton
import commonui.composables.ScalableText
import commonui.composables.TextWithLeftIcon
import ik.ExploreItemStyle
import ik.MenuDividerColor
import ik.SectionsTitleStyle
import app.models.MenuData
import app.saved.icons

@Composable
fun FooterMenuBlock(
    sections: List<Section>,
    onItemClick: ((MenuData) -> Unit)? = null
) {

    // Returning early emits nothing, so an empty footer leaves no stray Column or divider.
    if (sections.isEmpty()) return

    Column(
        modifier = Modifier
    ) {
        // Mapping runs inside composition, so a fresh MenuData list is built on each
        // recomposition.
        val menuItems = mapSectionsToItems(sections)

        // A divider is drawn above each item, so three items give three dividers and none after
        // the last.
        menuItems.forEach { item ->
            Divider(
                color = MenuDividerColor
            )
            // clickable comes before padding, so the tap area includes the 16dp top and bottom
            // padding.
            TextWithLeftIcon(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onItemClick?.invoke(item) }
                    .padding(top = 16.dp, bottom = 16.dp),
                imageResId = item.icon,
                text = item.title
            )
        }

    }
}

@Composable
fun SectionMenuBlock(
    menuData: List<MenuData>,
    onItemClick: ((MenuData) -> Unit)? = null
) {
    // An empty list hides the whole block, including the divider and the sections header.
    if (menuData.isEmpty()) return

    Column(
        modifier = Modifier
    ) {
        Divider(
            color = MenuDividerColor
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The header text is read from resources through the current Context on each composition.
        val sitemapHeaderTitle = LocalContext.current.getString(R.string.menu_sections)
        ScalableText(
            text = sitemapHeaderTitle,
            style = SectionsTitleStyle
        )

        // The top-level items arrive already mapped, but subsections are mapped only inside the
        // recursive list.
        ExpandableMenuList(menuData, onItemClick)
    }
}

@Composable
fun ExpandableMenuList(menuData: List<MenuData>, onItemClick: ((MenuData) -> Unit)? = null) {
    menuData.forEach { menuItem ->
        val section = menuItem.additionalData as? Section
        // Subsections go through the same mapping, so they get icons by the same lookup and
        // whatever ids assignSectionIds set.
        val subitems = section?.subSections?.let { mapSectionsToItems(it) }
        // Content is non-null only when there is at least one subitem, so null or empty
        // subSections both pass null.
        val expandedContent: (@Composable () -> Unit)? =
            if (!subitems.isNullOrEmpty()) {
                { ExpandableMenuList(subitems, onItemClick) }
            } else null

        ExpandableMenuItem(
            title = menuItem.title,
            id = menuItem,
            onClick = { clicked -> (clicked as? MenuData)?.let { onItemClick?.invoke(it) } },
            content = expandedContent
        )
    }
}

/**
 * This Composable function implements menu content and consists of three parts:
 * - Top part contains “Explore” with a grid of explore sections.
 * - Middle section contains sites map block with expandable items.
 * - Bottom part contains footer items with title and icon only.
 */
@Composable
fun MenuContent(
    exploreMenuSections: List<Section>,
    sitemapSections: List<Section>,
    footerSections: List<Section>,
    onItemClick: ((MenuData) -> Unit)? = null,
    onClose: (() -> Unit)? = null
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            val exploreText = LocalContext.current.getString(R.string.explore)
            HeaderWithCloseButton(title = exploreText, onClose = onClose)

            Spacer(modifier = Modifier.height(4.dp))

            // With two fixed columns, five explore sections fill three rows and the last row holds
            // one cell.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2), // Two columns grid
                verticalArrangement = Arrangement.spacedBy(8.dp),   // spacing between rows
                horizontalArrangement = Arrangement.spacedBy(8.dp) // Spacing between columns
            ) {
                // Full-width leading row
                item(span = { GridItemSpan(maxLineSpan) }) {}
                // Grid items
                items(exploreMenuSections) { section ->
                    ExploreMenuItem(toMenuItem(section), ExploreItemStyle, onClick = onItemClick)
                }
                // Spanning maxLineSpan puts the sitemap and footer below the grid at full width,
                // inside the same lazy grid, so they scroll with it.
                item( span = { GridItemSpan(maxLineSpan) }) {
                    Column {
                        Spacer(modifier = Modifier.height(16.dp))
                        // This runs on every recomposition of the item and mutates the passed
                        // sections, so every section and nested subsection gets the same id before
                        // toMenuItem copies ids into MenuData below; calling it after
                        // mapSectionsToItems would leave the old ids in the items.
                        assignSectionIds(sitemapSections)
                        SectionMenuBlock(menuData = mapSectionsToItems(sitemapSections), onItemClick)
                        Spacer(modifier = Modifier.height(8.dp))
                        FooterMenuBlock(sections = footerSections, onItemClick)
                    }
                }
            }
        }

    }
}

/**
 * Output order matches input order, and an empty list gives an empty list.
 */
private fun mapSectionsToItems(sections: List<Section>): List<MenuData> {
    return sections.map {
        toMenuItem(it)
    }
}

private fun toMenuItem(section: Section): MenuData {
    // additionalData holds the Section itself, which is how ExpandableMenuList reaches subSections
    // later.
    return MenuData(
        icon = getIconResId(section),
        title = section.title,
        id = section.id,
        additionalData = section
    )
}

private fun getIconResId(section: Section): Int {
    // If the icons lookup returns null for the section's icon key, ic_information is used.
    val iconResId = icons[section.icon] ?: R.drawable.ic_information
    return iconResId
}

// Marks every section, including nested subsections, as a section menu item
private fun assignSectionIds(sections: List<Section>) {
    sections.forEach { section ->
        section.id = NavItem.SECTION_MENU_ITEM.id
        // Recursion goes one call deeper per nesting level, and a null subSections ends that
        // branch.
        section.subSections?.let { assignSectionIds(it) }
    }
}
