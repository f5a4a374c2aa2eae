/*
 * Gson model of an author, reading aboutMe from the about_me key; it extends Section.
 */
package com.sylavel.api.config.model.authors

import com.sylavel.api.config.model.Section
import com.google.gson.annotations.SerializedName

data class Author(
    @field:SerializedName("about_me")
    val aboutMe: String? = null,
    val email: String? = null,
    val name: String? = null,
    val photo: String? = null,
    val twitter: String? = null
): Section()
