/*
 * Serializable carousel entry whose fields all default to null when absent.
 */
package com.sylavel.commonapi.model.opinion

import java.io.Serializable

data class Opinion(
    val name: String? = null,
    val route: String? = null,
    val image: String? = null
): Serializable
