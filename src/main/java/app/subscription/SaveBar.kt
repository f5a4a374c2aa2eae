/*
 * Shows a full-width white bar with square corners, raised by a 16 dp card shadow, that centers a
 * single primary save-and-exit button; pressing the button calls onSavePressed.
 */
package app.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import commonui.composables.PrimaryFilledButton

@Composable
fun SaveBar(
    enabled: Boolean = true,
    onSavePressed: () -> Unit,
) {
    // Both the Card and the inner Box paint white, so the bar's content area is white regardless
    // of the card's own container color.
    Card(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth(),
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 16.dp)
    ) {
        Box(
            modifier = Modifier
                .background(Color.White)
                .padding(vertical = 12.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {

            // The enabled flag defaults to true and is passed to the button unchanged.
            PrimaryFilledButton(
                onClick = { onSavePressed.invoke() },
                enabled = enabled,
                content = SaveAndExitButtonComposables.saveAndExitButton,
            )
        }
    }
}
