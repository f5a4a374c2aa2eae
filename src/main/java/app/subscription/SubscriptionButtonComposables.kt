/*
 * Holds two row-scoped composable lambdas that show localized plan-choice and existing-subscriber
 * labels through DefaultButtonText's default padding and styling.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.smedia.newspaper.ncntnews.R

internal object SubscriptionButtonComposables {
    val choosePlanButton: @Composable RowScope.() -> Unit = {
        DefaultButtonText(stringResource(R.string.choose_your_plan))
    }

    val alreadySubscriberButton: @Composable RowScope.() -> Unit = {
        DefaultButtonText(stringResource(R.string.already_a_subscriber))
    }
}
