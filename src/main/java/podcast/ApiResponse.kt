/*
 * Maps a Retrofit response or a thrown error onto one of three outcomes: a body, empty, or an
 * error message.
 */
package podcast

import retrofit2.Response

sealed class ApiResponse<T> {

    companion object ApiResponseFactory {

        fun <T> fromThrowable(error: Throwable): ApiErrorResponse<T> {
            // Throwables without a message fall back to "unknown error".
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> fromResponse(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()

                // A 204 or a missing body counts as empty even though the call succeeded.
                return if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(body = body)
                }
            } else {
                val msg = response.errorBody()?.string()
                // When the error body is absent or empty, the HTTP status message is used instead,
                // for example "Not Found" for a 404.
                val errorMsg = if (msg.isNullOrEmpty()) {
                    response.message()
                } else {
                    msg
                }
                return ApiErrorResponse(errorMsg ?: "unknown error")
            }
        }
    }

}
