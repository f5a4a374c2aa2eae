/*
 * Builds a Jwt from an auth0 JWT by reading each claim under its JSON name and copying it into the
 * matching field.
 */
package com.sylavel.api.swg

import com.auth0.android.jwt.JWT

fun JWT.toJwtClaims(): Jwt {
    // The profile is a namespaced custom claim, read as a whole object into Jwt.Profile.
    val profile = getClaim("http://login.newscorpaustralia.com.au/profile").asObject(Jwt.Profile::class.java)
    val nickname = getClaim("nickname").asString()
    val name = getClaim("name").asString()
    val picture = getClaim("picture").asString()
    val updatedAt = getClaim("updated_at").asString()
    val issuer = getClaim("iss").asString()
    val subject = getClaim("sub").asString()
    val audience = getClaim("aud").asString()
    // iat and exp are numeric timestamps and are read as Int.
    val issuedAt = getClaim("iat").asInt()
    val expiresAt = getClaim("exp").asInt()
    val atHash = getClaim("at_hash").asString()
    val emailVerified = getClaim("email_verified").asBoolean()
    val email = getClaim("email").asString()
    val nonce = getClaim("nonce").asString()

    // Short claim names such as iss, sub and aud keep their names, while updated_at, at_hash and
    // email_verified become camelCase fields.
    return Jwt(
        profile = profile,
        nickname = nickname,
        name = name,
        picture = picture,
        updatedAt = updatedAt,
        iss = issuer,
        sub = subject,
        aud = audience,
        iat = issuedAt,
        exp = expiresAt,
        atHash = atHash,
        emailVerified = emailVerified,
        email = email,
        nonce = nonce
    )
}
