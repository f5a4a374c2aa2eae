/*
 * Shared colour values for the carousal composables, exposed to other code through CarousalColors.
 */
package commonui.composables

import androidx.compose.ui.graphics.Color

internal val accentColor = Color(0xFFE0E1E2)
internal val borderColor = Color(0xFF81888C)
internal val shadowColor = Color(0x2FE0E1E2)

private val darkGrayColor = Color(0xFF606669)
private val nearBlackColor = Color(0xFF202223)
private val lightGrayColor = Color(0xFFE0E1E2)

object CarousalColors {
    val backgroundColor = accentColor
    // The qualified name points at the top-level value, not at this property itself.
    val borderColor = commonui.composables.borderColor
}
