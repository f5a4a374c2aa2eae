package app.query

/**
 * Decides whether a map value is flattened into its parent: a map with keys is, an empty one is
 * kept whole.
 */
object NestedMapChecker {
    /**
     * An empty key set gives false, so the empty map stays as one value.
     */
    fun isNested(keys: Set<String>): Boolean = keys.isNotEmpty()
}
