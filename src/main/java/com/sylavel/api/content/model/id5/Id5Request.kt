package com.sylavel.api.content.model.id5

/**
 * The ID5 lookup posted to the config's id5 URL; the property names are the request's JSON keys.
 */
data class Id5Request(
    val partnerId: String?,
    val source: String,
    val signature: String?,
    val source_version: String,
    val requestor_name: String,
    val allow_unmapped_ids: String,
    val publisher_domain: String,
    val publisher_name: String?,
    val ats_hash: String,
    val ext_uid: String,
    val idType: String,
    val ext_uid_1: String,
    val ext_uid_2: String
)
