/*
 * Stores a section list in the SavedStateHandle under the "section_list" key. Each setSectionList
 * call replaces the stored list, and the getter returns null when nothing is stored there.
 */
package com.sylavel.handset.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.sylavel.api.config.model.Section

class SectionHolderViewModel(private val savedStateHandle: SavedStateHandle): ViewModel() {

    companion object

    val sectionList: List<Section>?
        get() = savedStateHandle.get<List<Section>>("section_list")
    fun setSectionList(sections: List<Section>) {
        savedStateHandle["section_list"] = sections
    }
}
