/*
 * Holds sports sections parsed from JSON; the list stays null when absent.
 */
package com.sylavel.api.config.model.teams

import com.sylavel.api.config.model.Section

data class Teams(
    val sports: List<Section>? = null
)
