/*
 * Sealed base whose subtypes each carry a single string value.
 */
package com.news.c3po.models

sealed class PreferenceAccess(val value: String)
