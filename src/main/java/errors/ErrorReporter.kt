package errors

/**
 * Hands errors (a code and a message) to the handler the app sets at start; errors reported while
 * no handler is set are dropped.
 */
class ErrorReporter {
    var errorHandler: ((Int, String?) -> Unit)? = null

    fun report(errorCode: Int, errorMessage: String?) {
        errorHandler?.invoke(errorCode, errorMessage)
    }

    companion object {
        @JvmField
        val instance = ErrorReporter()
    }
}
