/*
 * Provides a composable lambda that emits nothing, for slots that must be filled but stay empty.
 */
package app.subscription

import androidx.compose.runtime.Composable

object EmptyContentLambdas {
    val emptyContentLambda: @Composable (() -> Unit) = {}
}
