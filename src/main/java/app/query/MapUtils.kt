/*
 * Map helpers that flatten nested maps into dot-joined keys and hash the flattened entries with
 * Fnv1aHasher. They also render a map as indented JSON and build a URL query string. fnv1a32
 * always flattens first, so nested values are hashed under their dotted paths.
 */
package app.query

import org.json.JSONObject

/**
 * Map 工具扩展与参数构造辅助。
 */

fun Map<String, Any?>.flattening(prefix: String = ""): Map<String, Any?> {
    val result = mutableMapOf<String, Any?>()
    // A dot is added only when a prefix exists. Prefix "a" and key "b" give "a.b"; an empty prefix
    // gives "b".
    val basePrefix = if (prefix.isNotEmpty()) "$prefix." else prefix
    val entries = this.entries
    for ((key, value) in entries) {
        val newKey = basePrefix + key
        if (value is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val v = value as Map<String, Any?>
            // Recurses only when NestedMapChecker.isNested accepts the inner keys. Otherwise the
            // inner map is stored whole under newKey.
            if (NestedMapChecker.isNested(v.keys)) {
                result.putAll(v.flattening(newKey))
            } else {
                result[newKey] = value
            }
            continue
        }
        // An entry whose flattened key matches an earlier one replaces it. For example, a literal
        // "a.b" key and {"a":{"b":…}} collide.
        result[newKey] = value
    }
    return result
}

fun Map<String, Any?>.fnv1a32(fields: Array<String>?): Long {
    val flattened = flattening()
    val sb = StringBuilder()

    // A null or empty fields array means every flattened key is hashed.
    val effectiveFields = if (fields.isNullOrEmpty()) null else fields
    if (effectiveFields != null) {
        // Sorting makes the hash independent of field order. For example, fields ["b","a"] with
        // a=1 and b=2 give the input "a:1b:2", with no separator between pairs.
        for (field in effectiveFields.sortedArray()) {
            // Empty field names, absent keys, nulls and empty strings are skipped, so these cases
            // hash the same.
            if (field.isEmpty() || isEmptyValue(flattened[field])) continue
            sb.append(field).append(":").append(flattened[field].toString())
        }
    } else {
        // Keys are sorted in natural string order so that map iteration order cannot change the
        // hash.
        for ((key, value) in flattened.toSortedMap()) {
            if (isEmptyValue(value)) continue
            sb.append(key).append(":").append(value.toString())
        }
    }

    val hashInput = sb.toString()
    return Fnv1aHasher.hash(hashInput)
}

private fun isEmptyValue(value: Any?): Boolean {
    return value == null || (value is String && value.isEmpty())
}

fun Map<String, Any?>.prettify(): String {
    return try {
        // Uses four-space indentation. Any exception falls back to the map's plain toString.
        val json = JSONObject(this)
        json.toString(4)
    } catch (e: Exception) {
        this.toString()
    }
}

fun Map<String, Any?>.serializeToQueryString(): String {
    fun buildQueryPair(key: String?, value: String?): String? {
        // Pairs with a blank key or a null encoded value are dropped.
        if (key.isNullOrBlank() || value == null) return null
        return "&$key=$value"
    }

    val sb = StringBuilder()
    for ((key, value) in this) {
        // An entry whose key fails to encode to a non-null result is skipped entirely.
        val encodedKey = UrlEncoder.encode(key) ?: continue
        // List values are comma-joined before encoding; for example, [1,2] becomes "1,2".
        val queryValue = when (value) {
            is List<*> -> UrlEncoder.encode(value.joinToString(","))
            else -> UrlEncoder.encode(value?.toString())
        }
        (buildQueryPair(encodedKey, queryValue))?.let(sb::append)
    }

    // Every pair starts with "&", so the first character is cut. An empty result returns "".
    return if (sb.isNotEmpty()) {
        sb.substring(1) // 去除首个 &
    } else {
        sb.toString()
    }
}
