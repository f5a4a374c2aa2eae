/*
 * Declares fixed Compose colours and text styles as top-level values that composables read
 * directly. Nothing here depends on the system theme, so changing one value changes it on every
 * screen that reads it.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles and colours of the My News / My Local editing screens. */
val StatusBarColor = Color(0xFF202223)
val ShadowColor = Color(0x2F000000)
val ProgressOverlayColor = Color(0x80000000)
val OrderMessageBackground = Color(0xFFE0E1E2)

val titleTextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
val topBarTitleTextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
val actionTextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
val HeaderMessageTextStyle = TextStyle(fontSize = 16.sp)
val SectionTitleTextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
val OrderableListItemStyle = TextStyle(fontSize = 16.sp)
val OrderMessageTextStyle = TextStyle(fontSize = 14.sp)
val SelectedTabTextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
/**
 * The only style here that sets a colour. The others leave colour unspecified, so Text falls back
 * to the colour its caller or theme supplies.
 */
val UnselectedTabTextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, color = Color(0xFF81888C))
