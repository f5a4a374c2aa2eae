/*
 * Top-level TextStyle vals, each built once and shared; none sets a colour, so the colour comes
 * from where the text is drawn.
 */
package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the trending-topics and utility carousels. */
val carouselHeaderStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
val chipLabelStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
val utilityTitleStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
val utilityDescriptionStyle = TextStyle(fontSize = 14.sp)
