package com.sylavel.commonapi.model.whatsnew

import androidx.annotation.Keep

import serialization.ConfigKey

/**
 * Both fields are nullable, so a button may arrive without title or intent.
 */
data class Button(
    @ConfigKey("title")
    @Keep val title: String?,
    @ConfigKey("intent")
    @Keep val intent: String?
)
