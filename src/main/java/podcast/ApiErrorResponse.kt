/*
 * Carries the failure message for an unsuccessful response or a thrown error.
 */
package podcast

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
