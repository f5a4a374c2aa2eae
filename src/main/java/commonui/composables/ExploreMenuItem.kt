/*
 * Renders one elevated, rounded card for a MenuData entry, with its icon and title in a row.
 * Tapping the card passes that same MenuData back to onClick.
 */
package commonui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.models.MenuData

@Composable
fun ExploreMenuItem(
    data: MenuData,
    textStyle: TextStyle = TextStyle.Default,
    onClick: ((MenuData) -> Unit)? = null
) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(4), elevation = 12.dp) {
        // Because clickable comes before padding, the whole 20 dp padded area responds to taps,
        // not just the icon and text.
        Row(
            Modifier
                .clickable { onClick?.invoke(data) }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // data.icon is used as a drawable resource id, and the image is drawn at 16 dp with an
            // 8 dp gap before the title.
            Image(
                painter = painterResource(id = data.icon), contentDescription = data.title,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(16.dp)
                    .wrapContentSize()
            )
            ScalableText(
                text = data.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle
            )
        }
    }

}
