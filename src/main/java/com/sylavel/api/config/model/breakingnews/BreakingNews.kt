/*
 * Holds a breaking-news collection id, which Gson reads from the collection_id JSON field.
 */
package com.sylavel.api.config.model.breakingnews

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BreakingNews(@SerializedName("collection_id") val collectionId: String = ""): Serializable
