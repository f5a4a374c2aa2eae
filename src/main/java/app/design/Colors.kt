package app.design

import androidx.compose.ui.graphics.Color

/** Secondary text and outlines in the location lists. */
val BorderColor = Color(0xFF81888C)

/** Background of the current selection. */
val SelectionBackgroundColor = Color(0xFFE8F0FA)
