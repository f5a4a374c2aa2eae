/*
 * Wraps a GraphQL-style reply: the data element plus an optional errors element.
 */
package com.news.c3po.api.model

import com.google.gson.JsonElement

data class C3poResponseWrap(val data: JsonElement, val errors: JsonElement?)
