package com.sylavel.api.config

import com.sylavel.api.config.model.Section

/**
 * Parents come first, then each parent's flattened descendants; nesting depth is handled by
 * recursion. Null subSections add nothing.
 */
internal fun List<Section>.flattenSections() : List<Section> {
    val flat = toMutableList()

    forEach {
        // process sub sections
        it.subSections?.flattenSections()?.let { sections ->
            flat.addAll(sections)
        }
    }

    return flat
}

/**
 * Mutates this list and nested lists in place; a child whose parent is removed is dropped too.
 */
internal fun MutableList<Section>.filterSectionsByType(itemType: String): List<Section> {
    // filter this list by type
    removeAll { it.sitemapContentType?.type == itemType }
    // filter the sub sections on the current sections list set the sub sections for each valid section
    forEach {
        val filteredSections = it.subSections?.filterSectionsByType(itemType)
        it.subSections = filteredSections
    }

    return this
}
