package com.sylavel.commonapi.model.opinion

import java.io.Serializable

import serialization.ConfigKey

/**
 * Null when the opinion_carousel key is absent from the payload.
 */
data class OpinionResponse(
    @ConfigKey("opinion_carousel") val opinionCarousel: List<Opinion>? = null
):Serializable
