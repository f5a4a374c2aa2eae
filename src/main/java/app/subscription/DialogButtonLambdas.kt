/*
 * Holds reusable composable slot lambdas for dialog buttons and titles, each reading its label
 * from string resources through the current Context during composition. Button lambdas take a
 * RowScope receiver and pass the resolved text to DefaultButtonText.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.smedia.newspaper.ncntnews.R

object DialogButtonLambdas {
    /**
     * The retry label comes from the app's own resources, unlike the cancel and OK labels below.
     */
    val retryButtonLambda: @Composable RowScope.() -> Unit = {
        val buttonText = LocalContext.current.getString(R.string.retry)
        DefaultButtonText(text = buttonText)
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        // The cancel label comes from the reader SDK's resources.
        val cancelText = context.getString(com.sollario.reader_sdk.R.string.cancel)
        DefaultButtonText(text = cancelText)
    }

    val okButtonLambda: @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        // The OK label comes from the reader SDK's resources.
        val okText = context.getString(com.sollario.reader_sdk.R.string.ok)
        DefaultButtonText(text = okText)
    }

    val maxFollowAlertTitleLambda: @Composable () -> Unit = {
        Text(LocalContext.current.getString(R.string.preference_max_follow_alert_title))
    }

    /**
     * Renders the same title string as maxFollowAlertTitleLambda, but as a separate lambda
     * instance.
     */
    val maxFollowAlertTitleCopyLambda: @Composable () -> Unit = {
        Text(LocalContext.current.getString(R.string.preference_max_follow_alert_title))
    }
}
