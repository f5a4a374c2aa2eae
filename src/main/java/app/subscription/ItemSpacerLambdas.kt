/*
 * Provides a lazy-list item lambda that adds a fixed 4 dp vertical gap, usable as a separator item
 * between list entries.
 */
package app.subscription

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ItemSpacerLambdas {
    val itemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 4.dp))
    }
}
