package app.network.result

/**
 * Result of one API call: the parsed value, an HTTP or parse failure (with the HTTP code when
 * there was one), or a network failure.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()
    data class GenericError(val code: Int? = null, val error: String? = null) : ApiResult<Nothing>()
    /**
     * One object for every network failure; it carries no cause.
     */
    object NetworkError : ApiResult<Nothing>()
}
