/*
 * Holds a row-scoped composable lambda that shows the localized save-and-exit label through
 * DefaultButtonText.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.smedia.newspaper.ncntnews.R

internal object SaveAndExitButtonComposables {
    val saveAndExitButton: @Composable RowScope.() -> Unit = {
        val saveAndExitText = LocalContext.current.getString(R.string.save_and_exit)
        DefaultButtonText(
            text = saveAndExitText,
            modifier = Modifier.padding(horizontal = 34.dp, vertical = 0.dp),
        )
    }
}
