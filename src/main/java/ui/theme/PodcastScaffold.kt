package ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * The app's Compose frame for a screen or a preview: the Material theme and a surface that gives
 * the content its background and text colours.
 */
@Composable
fun PodcastScaffold(content: @Composable () -> Unit) {
    MaterialTheme {
        // Surface sets the content colour from the theme, so text inside needs no colour of its
        // own.
        Surface(content = content)
    }
}
