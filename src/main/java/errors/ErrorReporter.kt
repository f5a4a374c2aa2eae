package errors

/**
 * Holds the handler for errors (a code and a message) that the app sets at start.
 */
class ErrorReporter {
    /**
     * Null until the app sets it, so errors reported before then reach no handler.
     */
    var errorHandler: ((Int, String?) -> Unit)? = null

    companion object {
        @JvmField
        val instance = ErrorReporter()
    }
}
