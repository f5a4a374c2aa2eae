/*
 * Builds a full-width top bar with a centered title and a leading close button, each of which can
 * be tinted. The close button forwards taps straight to onCloseButtonPressed.
 */
package app.subscription

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import commonui.composables.defaultCloseButton
import commonui.composables.topBar
import app.theme.titleTextStyle

/**
 * With Color.Unspecified as the default, merging leaves titleTextStyle's own color in place unless
 * a caller passes a color.
 */
@Composable
fun ONRTopBarWithCloseButton(
    title: String,
    titleColor: Color = Color.Unspecified,
    closeButtonColor: Color = Color.Unspecified,
    onCloseButtonPressed: () -> Unit
) {
    // The title fills the bar's width so that TextAlign.Center centers it across the whole bar.
    topBar(
        modifier = Modifier.fillMaxWidth(),
        title = {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = titleTextStyle.merge(TextStyle(color = titleColor))
            )
        },
        leading = { defaultCloseButton(color = closeButtonColor, onClick = onCloseButtonPressed) },
    )
}
