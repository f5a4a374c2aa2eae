package ik

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles and colours of the explore menu. */
val ExploreItemStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
val SectionsTitleStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
/**
 * ARGB: the leading FF makes the divider fully opaque.
 */
val MenuDividerColor = Color(0xFFE0E1E2)
