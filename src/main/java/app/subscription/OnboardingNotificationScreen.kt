/*
 * Lays out an onboarding screen that asks the user to turn on notifications: a full-height column
 * with a top bar above a narrower content area. The content area stacks a heading, a summary and
 * an embedded NotificationSettingsFragment. A full-width enable button sits below them, pinned to
 * the bottom by SpaceBetween. The callbacks are passed straight through: onBackPressed runs from
 * the Skip link and onEnableNotifications from the button, while the back arrow goes to the
 * activity's back dispatcher. Both callbacks are optional, so a missing one makes its control do
 * nothing.
 */
package app.subscription

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.fragment.NotificationSettingsFragment
import commonui.composables.ScalableText
import commonui.composables.defaultBackButton
import commonui.composables.PrimaryFilledButton
import commonui.composables.topBar
import com.smedia.newspaper.ncntnews.R
import theme.AppColors
import theme.AppTextStyles

/**
 * Onboarding notification screen that wraps NotificationSettingsFragment.
 */
@Composable
fun OnboardingNotificationScreen(
    fragmentManager: FragmentManager,
    onBackPressed: (() -> Unit)? = null,
    onEnableNotifications: (() -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top bar
        Column {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(40.dp))
            TopBar(onBackPressed = onBackPressed)
        }
        
        // Main content and bottom button
        Column(
            modifier = Modifier
                .padding(bottom = 48.dp)
                .then(
                    if (BaseApplication.isTablet()) {
                        // The content column takes 60% of the available width on tablets and 80%
                        // on phones, so on a 1000dp-wide tablet it is 600dp wide and centred by
                        // the outer column.
                        Modifier.fillMaxWidth(.6f)
                    } else {
                        Modifier.fillMaxWidth(.8f)
                    }
                )
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // MainBody receives this column's scope so its own weight modifier fills whatever
            // height the button leaves. The button is emitted second, so SpaceBetween keeps it at
            // the bottom.
            MainBody(this, fragmentManager)
            EnableNotificationButton(onEnableNotifications)
        }
    }
}

@Composable
private fun TopBar(onBackPressed: (() -> Unit)? = null) {
    // The dispatcher is read from the composition, and it is null when no owner is provided. In
    // that case the back arrow does nothing, while Skip still calls the caller's onBackPressed.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    commonui.composables.topBar(
        modifier = Modifier.padding(horizontal = 16.dp),
        navigationIcon =  {
            defaultBackButton(
                onClick = { dispatcher?.onBackPressed() }
            )
        },
        actions = {
            ScalableText(
                text = stringResource(R.string.skip),
                modifier = Modifier.clickable { onBackPressed?.invoke() },
                textAlign = TextAlign.Center,
                style = AppTextStyles.link()
            )
        }
    )
}

@Composable
private fun MainBody(columnScope: ColumnScope, fragmentManager: FragmentManager) {
    // Applying the passed ColumnScope makes Modifier.weight available here. The weight is
    // evaluated as an argument to the inner Column, so it resolves against the parent column
    // rather than the inner one.
    columnScope.apply {
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
        ) {
            // Main title
            ScalableText(
                text = stringResource(id = R.string.onboarding_notification_title),
                textAlign = TextAlign.Center,
                style = AppTextStyles.heading()
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(24.dp))
            
            // Description text
            ScalableText(
                text = stringResource(id = R.string.onboarding_notification_summary),
                textAlign = TextAlign.Center,
                style = AppTextStyles.body().merge(
                    TextStyle(
                        color = AppColors.secondaryText()
                    )
                )
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(24.dp))
            
            // Embedded NotificationSettingsFragment
            FragmentContainer(
                fragmentManager = fragmentManager,
                fragment = NotificationSettingsFragment.newInstance(false)
            )
        }
    }
}

@Composable
private fun EnableNotificationButton(onClick: (() -> Unit)? = null) {
    // A null onClick leaves the button clickable but without effect. Its label content comes from
    // the shared NotificationsButtonLambdas object rather than being built here.
    PrimaryFilledButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = { onClick?. invoke() },
        content = NotificationsButtonLambdas.enableNotificationsLambda
    )
}
