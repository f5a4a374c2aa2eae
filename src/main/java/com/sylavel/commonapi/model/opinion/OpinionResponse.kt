/*
 * Wraps the opinion_carousel JSON array as a nullable list of Opinion entries.
 */
package com.sylavel.commonapi.model.opinion

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class OpinionResponse(
    @SerializedName("opinion_carousel") val opinionCarousel: List<Opinion>? = null
):Serializable
