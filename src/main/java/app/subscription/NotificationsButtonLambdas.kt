/*
 * Supplies the label for a button that enables notifications, resolving the string with
 * stringResource inside composition rather than through LocalContext.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.smedia.newspaper.ncntnews.R

object NotificationsButtonLambdas {
    val enableNotificationsLambda: @Composable RowScope.() -> Unit = {
        DefaultButtonText(text = stringResource(id = R.string.onboarding_enable_notifications))
    }
}
