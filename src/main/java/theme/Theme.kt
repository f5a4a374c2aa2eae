/*
 * Declares Compose text styles and colours in two forms: top-level vals, each built once and then
 * shared, and functions or object members that build a new TextStyle or Color on every call. Sizes
 * are in sp, so they scale with the user's font-size setting.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles and colours of the onboarding, subscription and preference screens. */
val titleStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
val largeTitleStyle = TextStyle(fontSize = 30.sp, fontWeight = FontWeight.Bold)
val actionLabelStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)

val featureTitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
val featureTitleTablet = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
val featureDescription = TextStyle(fontSize = 14.sp)
val featureDescriptionColor = Color(0xFF606669)

val searchText = TextStyle(fontSize = 16.sp)
val searchBackground = Color(0xFF202223)

/**
 * Unlike the vals above, each call returns a new TextStyle, so a caller may copy or change its
 * result without affecting others.
 */
fun labelTextStyle() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
fun titleTextStyle() = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
fun bodyTextStyle() = TextStyle(fontSize = 16.sp)

/**
 * Of these, only link() sets a colour; heading() and body() take their colour from where the text
 * is drawn.
 */
object AppTextStyles {
    fun heading() = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold)
    fun body() = TextStyle(fontSize = 16.sp)
    fun link() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color(0xFF0A5CA8))
}

object AppColors {
    fun secondaryText() = Color(0xFF606669)
}

/** Article text styles, grouped by where they are used. */
object FontStyle {
    /**
     * Nested objects give paths such as FontStyle.Article.Title, and each val is built once, the
     * first time Article is used.
     */
    object Article {
        val SectionHeading = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
        val Title = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
