/*
 * An Outcome that carries a list of Apollo GraphQL error details.
 */
package app.comments2

import com.apollographql.apollo.api.Error as ErrorDetail

class ErrorOutcome(
    val errors: List<ErrorDetail>
) : Outcome()
