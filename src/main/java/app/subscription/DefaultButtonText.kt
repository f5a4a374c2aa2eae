/*
 * Renders centered, scalable button label text in the titleMedium style, with fixed inner padding.
 */
package app.subscription

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import commonui.composables.ScalableText
import commonui.theme.titleMedium

@Composable
fun DefaultButtonText(text: String, modifier: Modifier = Modifier) {
    ScalableText(
        text = text,
        modifier = modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        textAlign = TextAlign.Center,
        style = titleMedium
    )
}
