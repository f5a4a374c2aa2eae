/*
 * Lets Gson read and write ContentType as a plain JSON string instead of an object, once
 * registered as a type adapter for that type.
 */
package com.sylavel.api.content.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.sylavel.api.content.model.ContentType

import java.lang.reflect.Type

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

class ContentTypeAdapter: JsonSerializer<ContentType>, JsonDeserializer<ContentType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ContentType {
        // A JSON object makes asString throw, and ContentType.getInstance decides which value the
        // text maps to.
        return ContentType.getInstance(json.asString)
    }

    override fun serialize(
        src: ContentType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Writes toString(), so a value reads back the same only if getInstance accepts that text.
        return JsonPrimitive(src.toString())
    }

}
