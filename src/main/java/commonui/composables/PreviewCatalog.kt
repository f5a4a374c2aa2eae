/*
 * Gathers replaceable composable lambdas for previews in one mutable object. Any caller can
 * reassign a slot, and readers get the value assigned last. The three first slots start with no
 * content. The rest start with a centred text, a back button, an arrow icon, and an icon button
 * built from textPreview.
 */
package commonui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object PreviewCatalog {
    var emptyContentPreview: @Composable () -> Unit = {}
    var placeholderPreview: @Composable () -> Unit = {}
    var loadingPreview: @Composable () -> Unit = {}
    /**
     * fillMaxWidth followed by wrapContentWidth centres the text across the full available width.
     */
    var titlePreview: @Composable () -> Unit = {
        Text(
            "Title",
            modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
        )
    }
    var buttonPreview: @Composable () -> Unit = {
        BackButton(onClick = {})
    }
    var textPreview: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, "")
    }
    /**
     * textPreview is read each time this lambda runs, so reassigning it also changes what this
     * button shows.
     */
    var containerPreview: @Composable () -> Unit = {
        IconButton(onClick = {}, content = textPreview)
    }
}
