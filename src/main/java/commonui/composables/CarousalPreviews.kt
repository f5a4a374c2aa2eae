/*
 * Holds one replaceable preview slot, which defaults to CarousalNewsPreview.
 */
package commonui.composables

import androidx.compose.runtime.Composable

internal object CarousalPreviews {
    var preview: @Composable () -> Unit = {
        CarousalNewsPreview()
    }
}
