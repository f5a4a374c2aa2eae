package app.comments2

import app.errors.ErrorDetail

/**
 * Failed outcome carrying every error detail returned.
 */
class ErrorOutcome(
    val error: List<ErrorDetail>
) : Outcome()
