package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import commonui.composables.ScalableText

/**
 * Text in the given style, scaled with the reader's text size setting.
 */
@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    style: TextStyle,
) = ScalableText(text = text, modifier = modifier, textAlign = textAlign, style = style)
