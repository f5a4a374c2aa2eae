package state

import com.sylavel.api.config.model.Section

/**
 * The followed sections in the order being edited.
 */
data class OrderedSectionsState(
    val items: List<Section>,
)
