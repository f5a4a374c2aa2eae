/*
 * Supplies the centered white title shown in the preference-editing top bar as a stored composable
 * lambda, ready to pass into a top bar slot.
 */
package app.subscription

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import app.theme.topBarTitleTextStyle
import com.smedia.newspaper.ncntnews.R

object EditPrefTopBarLambdas {
    val editPrefTopBarLambda: @Composable () -> Unit = {
        Text(
            text = LocalContext.current.getString(R.string.edit_pref_top_bar_heading),
            modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
            style = topBarTitleTextStyle.merge(TextStyle(color = Color.White))
        )
    }
}
