/*
 * Shows a titled, horizontally scrolling row of circular team images, and tapping an image calls
 * an optional callback with its item. The whole section animates in and out depending on whether
 * the list has entries. An empty list therefore shows nothing once any exit animation ends.
 */
package ui.carousel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.sylavel.api.article.R
import commonui.composables.ScalableText
import ui.theme.carousalBackgroundColor

@Composable
fun TeamsCarousal(
    items: List<TeamItem>,
    title: String = "Team List",
    textStyle: TextStyle = MaterialTheme.typography.subtitle1,
    onItemClick: ((TeamItem) -> Unit)? = null
) {
    // The visibility follows the list on every recomposition. When items becomes empty, the
    // section animates out rather than leaving a bare title.
    AnimatedVisibility(visible = items.isNotEmpty()) {
        Column(modifier = Modifier.padding(vertical = 16.dp)) {
            // Uses the same start padding as the row below, so the title lines up with the first
            // image.
            ScalableText(
                text = title,
                modifier = Modifier.padding(start = dimensionResource(R.dimen.default_horizontal_padding)),
                style = textStyle
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Only the start edge is padded, so items can scroll out past the right edge. The
            // background is applied before the padding, so it also fills the padded area.
            LazyRow(
                modifier = Modifier
                    .background(carousalBackgroundColor)
                    .padding(
                        start = dimensionResource(R.dimen.default_horizontal_padding),
                        top = 16.dp,
                        bottom = 16.dp
                    )
            ) {
                // Each image is a fixed 48dp square clipped to a circle. The light gray fill shows
                // behind it while it loads or if loading fails. A tap does nothing when no
                // callback was passed.
                items(items) { item ->
                    AsyncImage(
                        model = item.imageUrl,
                        contentDescription = item.title,
                        modifier = Modifier
                            .height(48.dp)
                            .width(48.dp)
                            .clip(CircleShape)
                            .background(Color.LightGray)
                            .clickable(onClick = {
                                onItemClick?.invoke(item)
                            })
                    )
                    // This spacer follows every image, including the last, so the row ends with
                    // 12dp of trailing space.
                    Spacer(modifier = Modifier.width(12.dp))
                }
            }
        }
    }
}
