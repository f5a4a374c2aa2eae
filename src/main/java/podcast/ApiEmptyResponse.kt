/*
 * Marks a successful response that has no body or a 204 status.
 */
package podcast

class ApiEmptyResponse<T> : ApiResponse<T>()
