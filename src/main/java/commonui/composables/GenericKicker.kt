/*
 * Provides a bold overline text style and a small label that draws text on a rounded, filled
 * background, using that style by default.
 */
package commonui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun kickerStyle() = with(MaterialTheme.typography.overline) {
    // merge ignores the unspecified color, so the overline color is kept and only the weight
    // changes to bold.
    return@with merge(
        TextStyle(
            color = Color.Unspecified,
            fontWeight = FontWeight.Bold
        )
    )
}

@Composable
fun GenericKicker(
    text: String,
    textStyle: TextStyle = kickerStyle(),
    backgroundColor: Color = MaterialTheme.colors.onSurface
) {
    Text(
        text = text,
        modifier = Modifier
            .background(backgroundColor, shape = RoundedCornerShape(2.dp))
            .padding(horizontal = 4.dp),
        style = textStyle
    )
}
