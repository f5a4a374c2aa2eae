/*
 * Holds two small composables: an icon button that shows the filled back arrow and calls onClick,
 * and a preview that renders CarousalNewsItem with fixed sample headline, comment count and time.
 */
package commonui.composables

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import app.models.CarousalNewsItemData

/** A back arrow button. */
@Composable
fun BackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
    }
}

/** One carousel card with sample text, for previews. */
@Composable
fun CarousalNewsPreview() {
    CarousalNewsItem(
        data = CarousalNewsItemData(imageUrl = "", title = "Headline", commentsCount = 3, time = "1h")
    )
}
