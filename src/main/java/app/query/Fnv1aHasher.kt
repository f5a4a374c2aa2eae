package app.query

/**
 * 32-bit FNV-1a over the UTF-8 bytes of a string, returned as an unsigned value in a Long.
 */
object Fnv1aHasher {
    fun hash(input: String): Long {
        // This is the 32-bit FNV offset basis. 16777619 is the 32-bit FNV prime.
        var hash = 0x811c9dc5L
        for (b in input.toByteArray(Charsets.UTF_8)) {
            // Kotlin bytes are signed, so the mask maps -1 to 255 before the xor.
            hash = hash xor (b.toLong() and 0xff)
            // The hash stays below 2^32 and the prime below 2^25, so the product fits a Long
            // before the mask.
            hash = (hash * 16777619L) and 0xffffffffL
        }
        return hash
    }
}
