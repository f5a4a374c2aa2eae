/*
 * Builds a 56 dp high row with a leading slot, a weighted middle box and trailing items, plus
 * optional content under the row. Several parameters fill the same slot: the leading slot shows
 * the first non-null of leading, backButton and navigationIcon, and the middle shows title, else
 * content. end and actions are both shown, in that order. defaultBackButton and defaultCloseButton
 * give ready-made icon buttons whose tint falls back to the surrounding content colour.
 */
package commonui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A 56dp bar: the leading control (back or close), the title or content taking the middle, the
 * trailing actions at the end, and an optional divider under it. Callers fill the slots they need.
 */
@Composable
fun topBar(
    modifier: Modifier = Modifier,
    leading: (@Composable () -> Unit)? = null,
    backButton: (@Composable () -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    end: (@Composable RowScope.() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    bottomDivider: (@Composable () -> Unit)? = null,
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            (leading ?: backButton ?: navigationIcon)?.invoke()
            // The weighted box takes the width that the leading and trailing items leave, so a
            // long title is squeezed rather than pushing the actions off the bar.
            Box(modifier = Modifier.weight(1f).padding(horizontal = 8.dp), contentAlignment = Alignment.CenterStart) {
                (title ?: content)?.invoke()
            }
            end?.invoke(this)
            actions?.invoke(this)
        }
        // The divider sits under the row, outside its 56 dp height.
        bottomDivider?.invoke()
    }
}

@Composable
fun defaultBackButton(iconColor: Color = Color.Unspecified, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = iconColor.takeOrElse())
    }
}

@Composable
fun defaultCloseButton(color: Color = Color.Unspecified, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Filled.Close, contentDescription = "Close", tint = color.takeOrElse())
    }
}

/**
 * Color.Unspecified means no colour was given; it is replaced by Material's LocalContentColor, so
 * the icons match the surrounding content.
 */
@Composable
private fun Color.takeOrElse(): Color =
    if (this == Color.Unspecified) androidx.compose.material.LocalContentColor.current else this
