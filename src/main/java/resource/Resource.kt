package resource

/**
 * Outcome of one data request, as repositories hand it to view models and screens: the data on
 * success, an optional message (and any data kept) on failure, or a pending load.
 */
sealed class Resource<out T>(open val data: T?, val message: String? = null) {
    /**
     * Success never carries a message. Loading may carry data already held, to show meanwhile.
     */
    class Success<out T>(override val data: T) : Resource<T>(data)
    class Error<out T>(data: T?, message: String?) : Resource<T>(data, message)
    class Loading<out T>(data: T? = null) : Resource<T>(data)
}
