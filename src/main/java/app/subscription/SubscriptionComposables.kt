/*
 * Holds ready-made composable lambdas for the subscription screens: button labels and four
 * empty-preference sections. Each section nests three layers: PodcastScaffold hosts a
 * PreferenceBreachContent, which shows the shared empty-preference message and then runs a
 * ColumnScope lambda that draws one button set. The four sections differ only in that button set
 * and in the vertical arrangement. The label lambdas each pass a resolved string resource to
 * DefaultButtonText inside a RowScope.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.smedia.newspaper.ncntnews.R
import ui.theme.PodcastScaffold

object SubscriptionComposables {
    /**
     * This and the next two labels resolve their text through the current Context's getString
     * rather than stringResource.
     */
    val startTrialButton: @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        val text = context.getString(R.string.new_here_start_trial)
        DefaultButtonText(text)
    }

    val alreadySubscriberButton: @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        val text = context.getString(R.string.already_subscriber)
        DefaultButtonText(text)
    }

    val addLocationButton: @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        val text = context.getString(R.string.add_my_location)
        DefaultButtonText(text)
    }

    /**
     * From here the labels use stringResource, which reads the string from resources during
     * composition.
     */
    val subscribeButton: @Composable RowScope.() -> Unit = {
        DefaultButtonText(stringResource(R.string.label_subscribe))
    }

    val setupMyNewsButton: @Composable RowScope.() -> Unit = {
        DefaultButtonText(stringResource(R.string.setup_my_news))
    }

    /**
     * Shows the same string as addLocationButton but resolves it through stringResource.
     */
    val addLocationActionButton: @Composable RowScope.() -> Unit = {
        DefaultButtonText(stringResource(R.string.add_my_location))
    }

    val connectAccountButton: @Composable RowScope.() -> Unit = {
        DefaultButtonText(stringResource(R.string.connect_your_account))
    }

    /**
     * Button set for an anonymous user, offering login and subscribe.
     */
    val preferenceBreachWithLinks: @Composable ColumnScope.() -> Unit = {
        AnonymousUserActionButtons(
            onLoginClick = {},
            onSubscribeClick = {}
        )
    }

    /**
     * Centres the shared message vertically, then shows the anonymous user's buttons below it.
     */
    val emptyPreferenceWithAction: @Composable () -> Unit = {
        PreferenceBreachContent(
            message = stringResource(R.string.my_news_subscriber_empty_preference_message),
            verticalArrangement = Arrangement.Center,
            actionContent = preferenceBreachWithLinks
        )
    }

    /**
     * The screen-level entry point; callers show this lambda itself, and it pulls in the lambdas
     * above when composed.
     */
    val trialStatusSection: @Composable () -> Unit = {
        PodcastScaffold(
            content = emptyPreferenceWithAction
        )
    }

    /**
     * Button set for a logged-in non-subscriber, offering only subscribe.
     */
    val preferenceBreachPlain: @Composable ColumnScope.() -> Unit = {
        LoggedInNonSubscriberActionButtons(
            onSubscribeClick = {}
        )
    }

    val emptyPreferenceMessage: @Composable () -> Unit = {
        PreferenceBreachContent(
            message = stringResource(R.string.my_news_subscriber_empty_preference_message),
            verticalArrangement = Arrangement.Center,
            actionContent = preferenceBreachPlain
        )
    }

    val subscriptionStatusSection: @Composable () -> Unit = {
        PodcastScaffold(
            content = emptyPreferenceMessage
        )
    }

    /**
     * Button set for an authenticated subscriber with no preferences, offering setup and
     * add-location.
     */
    val preferenceBreachWithActions: @Composable ColumnScope.() -> Unit = {
        AuthSubWithEmptyPreferenceActionButtons(
            onSetupMyNewsClick = {},
            onAddMyLocationClick = {}
        )
    }

    /**
     * Passes no verticalArrangement, so PreferenceBreachContent's own default applies.
     */
    val emptyPreferenceWithRetry: @Composable () -> Unit = {
        PreferenceBreachContent(
            message = stringResource(R.string.my_news_subscriber_empty_preference_message),
            actionContent = preferenceBreachWithActions
        )
    }

    val premiumStatusSection: @Composable () -> Unit = {
        PodcastScaffold(
            content = emptyPreferenceWithRetry
        )
    }

    /**
     * Button set for connecting an account, offering setup or declining.
     */
    val preferenceBreachWithButtons: @Composable ColumnScope.() -> Unit = {
        ConnectAccountActionButtons(
            onSetupMyNewsClick = {},
            onNoThanksClick = {}
        )
    }

    val emptyPreferenceWithLink: @Composable () -> Unit = {
        PreferenceBreachContent(
            message = stringResource(R.string.my_news_subscriber_empty_preference_message),
            actionContent = preferenceBreachWithButtons
        )
    }

    /**
     * Wraps the connect-account content in the scaffold, like the other three section lambdas.
     */
    val emptyPreferenceWithCta: @Composable () -> Unit = {
        PodcastScaffold(
            content = emptyPreferenceWithLink
        )
    }
}
