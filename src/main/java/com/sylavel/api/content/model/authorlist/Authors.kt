/*
 * Wraps the authors JSON array, held in a property named author.
 */
package com.sylavel.api.content.model.authorlist

import com.google.gson.annotations.SerializedName

data class Authors(
    @SerializedName("authors")
    val author: List<AuthorDetails>
)
