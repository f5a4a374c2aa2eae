package commonui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Button labels. */
val titleMedium = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)

/** Title of the preference save bar. */
val saveBarTitleStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)

/** Checked marks and highlights in the preference lists. */
val accentColor = Color(0xFF0A66C2)
