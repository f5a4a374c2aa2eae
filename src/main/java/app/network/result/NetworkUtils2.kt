package app.network.result

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

object NetworkUtils2 {
    /**
     * Runs [apiCall] and wraps its outcome: an I/O failure is a [ApiResult.NetworkError], an HTTP
     * error keeps its code, and any other failure is a [ApiResult.GenericError] with its message.
     */
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): ApiResult<T> {
        return try {
            ApiResult.Success(apiCall())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates; the Exception branch would otherwise
            // swallow it.
            throw e
        } catch (e: IOException) {
            ApiResult.NetworkError
        } catch (e: HttpException) {
            // HttpException is not an IOException, so it lands here.
            ApiResult.GenericError(e.code(), e.message())
        } catch (e: Exception) {
            ApiResult.GenericError(null, e.message)
        }
    }
}
