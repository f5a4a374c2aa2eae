package app.query

/**
 * 防御性计算：当 map 为 null 时返回 -1。
 */
fun Map<String, Any?>?.fnv1a32OrMinusOne(filterFields: Array<String>?): Long {
    // A null map yields -1 rather than a hash, so -1 marks "no map" to callers; a null or empty
    // filter hashes every field.
    return this?.fnv1a32(filterFields) ?: -1
}
