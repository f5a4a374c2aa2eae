/*
 * Stores the screen's Section in the SavedStateHandle under the "section" key. The getter returns
 * null when nothing is stored under that key.
 */
package com.sylavel.handset.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.sylavel.api.config.model.Section

class SectionActivityViewModel(private val savedStateHandle: SavedStateHandle): ViewModel() {

    val section: Section?
        get() = savedStateHandle.get<Section>("section")
    fun setSection(section: Section) {
        savedStateHandle["section"] = section
    }
}
