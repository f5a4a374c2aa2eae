package models

/**
 * A generic class that holds a value with its loading status.
 */
data class NetworkResource<T>(
        val status: Status, val data: T? = null
) {

    /**
     * FORBIDDEN is kept apart from ERROR so callers can handle refused access separately.
     */
    enum class Status {
        SUCCESS,
        ERROR,
        FORBIDDEN,
        IN_PROGRESS
    }
}
