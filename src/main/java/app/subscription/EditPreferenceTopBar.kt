/*
 * Builds the top bar for the preference-editing screen on the shared topBar. It has a white back
 * button that forwards a press to the activity's back dispatcher. Its trailing clickable row holds
 * a label and a list icon, and a click on the row runs the caller's onBackPressed lambda. The two
 * controls act independently, and neither calls the other.
 */
package app.subscription

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.smedia.newspaper.ncntnews.R
import commonui.composables.defaultBackButton
import commonui.composables.topBar
import theme.labelTextStyle

@Composable
fun EditPreferenceTopBar(
    onBackPressed: (()->Unit)? = null
){
    // The owner can be absent from the composition; then the dispatcher is null and a click on the
    // back button does nothing.
    val onBackPressedOwner = LocalOnBackPressedDispatcherOwner.current
    val onBackPressedDispatcher = onBackPressedOwner?.onBackPressedDispatcher

    // The caller's onBackPressed is wired only to the trailing row below; the back button instead
    // triggers whatever back handling the dispatcher holds.
    topBar(
        backButton = {
            defaultBackButton(
                iconColor = Color.White,
                onClick = {
                    onBackPressedDispatcher?.onBackPressed()
                }
            )
        },
        bottomDivider = EditPrefTopBarLambdas.editPrefTopBarLambda,
        end = {
            val context = LocalContext.current
            val editText = context.getString(R.string.edit_order)
            val iconsColor = Color.White
            Row(
                modifier = Modifier.clickable(
                    onClick = {
                        onBackPressed?.invoke()
                    }
                ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Merging keeps the shared label style and overrides only its color, so the text
                // matches the icon tint.
                Text(
                    text = editText,
                    style = labelTextStyle().merge(TextStyle(
                        color = iconsColor
                    )),
                )
                // Fixed 12 dp gap between the label and the list icon.
                Spacer(
                    modifier = Modifier.width(
                        12.dp
                    )
                )
                // Tinted with the same white as the label; with the default null onBackPressed,
                // clicking anywhere in this row does nothing.
                Icon(
                    painter = painterResource(
                        id = R.drawable.ic_list
                    ),
                    contentDescription = "",
                    tint = iconsColor
                )
            }
        }
    )

}
