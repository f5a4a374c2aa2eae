/*
 * Lays out a 16 dp drawable image with an 8 dp gap before the text, both centred vertically. The
 * text is drawn through ScalableText, so it scales while the icon keeps its size.
 */
package commonui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** A row of an icon and a text, as in the menu's footer. */
@Composable
fun TextWithLeftIcon(
    modifier: Modifier = Modifier,
    @DrawableRes imageResId: Int,
    text: String,
    style: TextStyle = TextStyle.Default
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Padding comes before size in the chain, so the image is drawn 16 dp wide and the 8 dp
        // gap is added outside it.
        Image(
            painter = painterResource(id = imageResId),
            contentDescription = text,
            modifier = Modifier.padding(end = 8.dp).size(16.dp)
        )
        ScalableText(text = text, style = style)
    }
}
