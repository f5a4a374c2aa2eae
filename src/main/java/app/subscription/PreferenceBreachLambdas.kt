/*
 * Provides an empty ColumnScope composable lambda, for column slots that must be supplied but
 * render nothing.
 */
package app.subscription

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object PreferenceBreachLambdas {
    val preferenceBreachLambda: @Composable ColumnScope.() -> Unit = {}
}
