/*
 * Top-level vals, each built once and shared, plus carouselStyle(), which builds a new TextStyle
 * on every call; sizes are in sp.
 */
package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles and colours of the section carousels. */
val titleTextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
val subtitleTextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
val bodyTextStyle = TextStyle(fontSize = 14.sp)
val captionTextStyle = TextStyle(fontSize = 12.sp)
val carousalBackgroundColor = Color(0xFFE0E1E2)

/**
 * Each call builds a new TextStyle, so callers can copy or change it freely.
 */
fun carouselStyle() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
