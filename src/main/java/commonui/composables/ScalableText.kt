/*
 * Renders Material 3 Text with the given style after multiplying the style's font size by the
 * factor ConnectivityChecker.getTextScale returns for the current context. All other parameters
 * pass straight through.
 */
package commonui.composables

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.article.render.ConnectivityChecker

/**
 * Text whose font size follows the reader's text-size setting (the scale the font settings store).
 */
@Composable
fun ScalableText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current
) {
    val multiplier = ConnectivityChecker.getTextScale(LocalContext.current)
    // An unspecified font size cannot be multiplied, so such a style is used unchanged; with 14 sp
    // and a factor of 1.5, the text gets 21 sp.
    val scaled = if (style.fontSize != TextUnit.Unspecified) style.copy(fontSize = style.fontSize * multiplier) else style
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = scaled
    )
}
