/*
 * Holds the decoded token claims as nullable fields, so any claim absent from the token stays null
 * instead of failing construction.
 */
package com.sylavel.api.swg

import com.google.gson.annotations.SerializedName

data class Jwt(
    val profile: Profile?,
    val nickname: String?,
    val name: String?,
    val picture: String?,
    val updatedAt: String?,
    val iss: String?,
    val sub: String?,
    val aud: String?,
    val iat: Int?,
    val exp: Int?,
    val atHash: String?,
    val emailVerified: Boolean?,
    val email: String?,
    val nonce: String?,
) {
    /**
     * SerializedName maps snake_case JSON keys onto these fields; rat, site and authProvider carry
     * no annotation, so their JSON keys must match the field names exactly.
     */
    data class Profile(
        val rat: Int? = null,
        val site: String? = null,
        @SerializedName("ats_hash")
        val atsHash: String? = null,
        val authProvider: String? = null,
        @SerializedName("g_token")
        val gToken: String? = null,
        @SerializedName("think_id")
        val thinkId: String? = null,
        @SerializedName("customer_product_holding")
        val customerProductHolding: List<String>? = null,
        @SerializedName("has_consented_to_tc")
        val hasConsentedToTc: Boolean? = null,
    )
}
