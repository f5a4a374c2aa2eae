/*
 * Draws a full-width white bar inside a square-cornered, raised card, with a save-and-exit button
 * at one end and a circled selection count with its label at the other. The outer right-to-left
 * layout puts the button, which is the row's first child, at the right edge. The inner
 * left-to-right layout restores reading order for the count group. The caller's click handler is
 * optional, and the bar itself keeps no state.
 */
package commonui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.sylavel.commonui.R

@Composable
fun PreferenceSaveBar(
    modifier: Modifier = Modifier,
    selectedCount: Int,
    countTextStyle: TextStyle = TextStyle.Default,
    labelTextStyle: TextStyle = TextStyle.Default,
    onClick: (() -> Unit)? = null
) {
    // The caller's modifier reaches only the card. The white background and padding are set on the
    // inner row, so callers cannot change them.
    Card(
        modifier = modifier,
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 16.dp),
    ) {
        // Right to left, so the save button is placed first from the right edge
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {

            // SpaceBetween with exactly two children pushes them to opposite edges. Under
            // right-to-left layout the button lands on the right and the count group on the left.
            Row(
                modifier = Modifier.background(Color.White).fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PrimaryFilledButton(
                    {
                        // The button is always enabled. When onClick is null, a tap runs nothing
                        // and the bar stays visible.
                        onClick?.invoke()
                    }
                ) {
                    ScalableText(
                        stringResource(R.string.save_and_exit),
                        modifier = Modifier.padding(vertical = 4.dp),
                        maxLines = 1,
                        style = labelTextStyle
                    )

                }
                // Without this reset the count group would inherit right-to-left layout, and the
                // label would be drawn to the left of the circle.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Topics Selected Count
                        Box(
                            modifier = Modifier
                                .width(40.dp)
                                .height(40.dp)
                                .border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(100)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The count is shown exactly as passed, including zero or negative
                            // values. The box stays 40 dp square however many digits it holds.
                            ScalableText(
                                text = "$selectedCount",
                                style = countTextStyle
                            )
                        }
                        // The label shares countTextStyle with the number, so both can only be
                        // styled together.
                        ScalableText(
                            text = stringResource(R.string.topics_selected),
                            modifier = Modifier.padding(16.dp),
                            style = countTextStyle
                        )
                    }
                }
            }
        }
    }
}
