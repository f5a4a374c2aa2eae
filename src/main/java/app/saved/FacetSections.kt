package app.saved

import android.content.Context
import app.models.CheckableMenuData
import com.news.c3po.models.Facet
import com.news.c3po.models.FacetType
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.config.model.Section
import com.sylavel.api.config.model.authors.Author
import com.sylavel.handset.BaseApplication

/**
 * The followed facets as sections, in the user's order; author facets become author sections. A
 * facet followed from this app's site is one of the app's own sections: it keeps no domain, so it
 * loads from the app's own content host.
 */
fun Collection<Facet>.facetsToSections(): List<Section> {
    // Facets whose domain equals this site's label lose their domain, so they load from the app's
    // own host.
    val site = BaseApplication.getAppContext().getString(R.string.label_website)
    // The sort is stable, so facets with equal order keep the collection's order.
    return sortedBy { it.order }.map {
        // A facet is an author section only when its type string is exactly FacetType.author's
        // name.
        Section(it.name, it.facetId, it.order, it.followedFromDomain.takeUnless { domain -> domain == site }, it.type == FacetType.author.name)
    }
}

/**
 * The facets followed from this app's site (the ones this app may show and change).
 */
fun Collection<Facet>.filterFollowedFacets(context: Context): List<Facet> {
    val site = context.getString(R.string.label_website)
    // Facets followed from other domains, or with no domain, are dropped.
    return filter { it.followedFromDomain == site }
}

/**
 * This site's followed facets as sections, in the user's order.
 */
fun getSortedSections(facets: Collection<Facet>, context: Context): List<Section> =
    facets.filterFollowedFacets(context).facetsToSections()

/**
 * Menu rows for choosing sections to follow: one per section (its sub-sections nested), carrying
 * the section itself.
 */
fun List<Section>.toSectionItems(): List<CheckableMenuData> = map { section ->
    CheckableMenuData(
        title = (if (section is Author) section.name else section.title) ?: section.slug.orEmpty(),
        id = section.slug.orEmpty(),
        subMenu = section.subSections?.toSectionItems() ?: emptyList(),
        additionalData = section,
    )
}
