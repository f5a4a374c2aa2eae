/*
 * Holds the sitemap's sections, which Gson reads from the JSON menu array.
 */
package com.sylavel.api.config.model.sitemap

import com.sylavel.api.config.model.Section

import com.google.gson.annotations.SerializedName

data class SiteMap(
    @SerializedName("menu")
    val sections: List<Section>? = null
)
