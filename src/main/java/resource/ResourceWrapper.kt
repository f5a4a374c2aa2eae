package resource

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one suspending request and wraps its outcome in a [Resource], so a failure comes back as
 * [Resource.Error] instead of ending the caller's flow.
 */
object ResourceWrapper {
    suspend fun <T> safeCall(call: suspend () -> T): Resource<T> {
        return try {
            Resource.Success(call())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Falls back to toString, so the message is never null.
            Resource.Error(null, e.message ?: e.toString())
        }
    }
}
