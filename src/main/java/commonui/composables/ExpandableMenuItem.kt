/*
 * Draws a titled menu row that passes the given id to onClick when the row is tapped. When content
 * is supplied, it also shows a chevron that opens and closes an indented content area. A local
 * remembered flag holds the expansion state and starts collapsed. The chevron toggles the flag,
 * the rotation animation follows it, and the outer animateContentSize smooths the height change as
 * the content appears or disappears.
 */
package commonui.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sylavel.commonui.R
import androidx.compose.ui.res.painterResource

@Composable
fun ExpandableMenuItem(
    title: String,
    id: Any,
    onClick: ((Any) -> Unit)? = null,
    content: (@Composable () -> Unit)? = null
) {
    // The flag is kept with remember only, so it resets to collapsed whenever this item leaves the
    // composition.
    var isExpanded by remember { mutableStateOf(false) }
    // Animates the chevron between 0 and 90 degrees each time isExpanded flips.
    val rotation by animateFloatAsState(
        targetValue = if (isExpanded) 90f else 0f
    )
    Surface(
        Modifier
            .background(Color.White)
            .animateContentSize(animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing)),
    ) {
        Column {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onClick?.invoke(id) }
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ScalableText(text = title, style = MaterialTheme.typography.body1)
                // Without content there is nothing to expand, so no chevron is shown and the row
                // only forwards clicks.
                if (content != null) {
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = title,
                        modifier = Modifier
                            .rotate(rotation)
                            .clickable {
                                isExpanded = !isExpanded
                            }
                            .padding(4.dp)
                    )
                }
            }
            if (isExpanded) {
                Surface(Modifier.padding(start = 16.dp)) {
                    Column {
                        content?.invoke()
                    }
                }
            }
        }
    }
}
