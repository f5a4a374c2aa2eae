package com.sylavel.api.content.model.snowplow

import zi.ConfigKey

/**
 * The partner id is the only numeric identifier. The other identifiers are strings.
 */
data class ProfileIdentifiers(
    @ConfigKey("encrypted_id5")
    val encryptedId5: String,
    @ConfigKey("hashed_email")
    val hashedEmail: String,
    @ConfigKey("id5_partner_id")
    val id5PartnerId: Int,
    @ConfigKey("newskey_id")
    val newskeyId: String
)
