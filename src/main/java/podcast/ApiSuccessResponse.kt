/*
 * Wraps the non-null body of a successful, non-204 response.
 */
package podcast

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
