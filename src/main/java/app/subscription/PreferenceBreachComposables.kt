/*
 * Builds the Compose pieces of the preference breach screens: a scrollable container that shows a
 * welcome title and message, and several button columns, one for each user situation, to place
 * under that message. The button composables keep no state and only forward taps to the lambdas
 * they are given. A caller picks one button set and passes it as the container's actionContent.
 * Button labels are read from SubscriptionComposables, and the decline link is read from a string
 * resource.
 */
package app.subscription

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import commonui.composables.PrimaryOutlinedButton
import commonui.composables.PreferenceWelcomeMessage
import commonui.composables.PrimaryFilledButton
import com.smedia.newspaper.ncntnews.R
import theme.bodyTextStyle
import theme.titleTextStyle

/**
 * Action buttons for anonymous users (not logged in)
 */
@Composable
fun AnonymousUserActionButtons(
    onLoginClick: () -> Unit,
    onSubscribeClick: () -> Unit
) {
    // A 94dp bottom padding is shared by this column and the next three button columns.
    // EmptyLocationActionButtons leaves it out, so its button sits closer to the bottom of the
    // content.
    Column(
        modifier = Modifier.padding(bottom = 94.dp)
    ) {
        PrimaryFilledButton(
            onClick = onSubscribeClick,
            content = SubscriptionComposables.startTrialButton,
            modifier = Modifier.fillMaxWidth()
        )

        // An 8dp gap separates the filled primary action from the outlined secondary one. The same
        // spacing is used in AuthSubWithEmptyPreferenceActionButtons.
        Spacer(modifier = androidx.compose.ui.Modifier.height(8.dp))

        PrimaryOutlinedButton(
            onClick = onLoginClick,
            content = SubscriptionComposables.alreadySubscriberButton,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Action buttons for logged in non-subscribers
 */
@Composable
fun LoggedInNonSubscriberActionButtons(
    onSubscribeClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 94.dp)
    ) {
        PrimaryFilledButton(
            onClick = onSubscribeClick,
            content = SubscriptionComposables.subscribeButton,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Action buttons for subscribers with empty preferences
 */
@Composable
fun AuthSubWithEmptyPreferenceActionButtons(
    onSetupMyNewsClick: () -> Unit,
    onAddMyLocationClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 94.dp)
    ) {
        // A 64dp spacer pushes the buttons well below the welcome message when this column is used
        // as actionContent.
        Spacer(modifier = androidx.compose.ui.Modifier.height(64.dp))

        PrimaryFilledButton(
            onClick = onSetupMyNewsClick,
            content = SubscriptionComposables.setupMyNewsButton,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = androidx.compose.ui.Modifier.height(8.dp))

        PrimaryOutlinedButton(
            onClick = onAddMyLocationClick,
            content = SubscriptionComposables.addLocationActionButton,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Offers one filled button that calls onSetupMyNewsClick with the connectAccountButton label.
 * Below it, an underlined text link calls onNoThanksClick, so declining looks lighter than an
 * outlined button would.
 */
@Composable
fun ConnectAccountActionButtons(
    onSetupMyNewsClick: () -> Unit,
    onNoThanksClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 94.dp)
    ) {
        Spacer(modifier = androidx.compose.ui.Modifier.height(64.dp))

        PrimaryFilledButton(
            onClick = onSetupMyNewsClick,
            content = SubscriptionComposables.connectAccountButton,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = androidx.compose.ui.Modifier.height(16.dp))
        // clickable comes before padding and fillMaxWidth, so the whole padded, full-width row
        // takes the tap, not just the glyphs. The underline is merged into the body style, so the
        // other body text attributes are kept.
        Text(
            text = androidx.compose.ui.res.stringResource(R.string.connect_journey_no_thanks),
            modifier = Modifier
                .clickable { onNoThanksClick() }
                .padding(8.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = bodyTextStyle().merge(
                TextStyle(
                    textDecoration = TextDecoration.Underline
                )
            )
        )
    }
}

/**
 * Action buttons shown when no location preference is set
 */
@Composable
fun EmptyLocationActionButtons(
    onAddMyLocationClick: () -> Unit
) {
    // This column has no bottom padding, unlike the other button columns.
    Column {
        Spacer(modifier = androidx.compose.ui.Modifier.height(64.dp))

        PrimaryOutlinedButton(
            onClick = onAddMyLocationClick,
            content = SubscriptionComposables.addLocationButton,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Scrollable layout for preference breach screens: a welcome message followed by the action content
 */
@Composable
fun PreferenceBreachContent(
    message: String,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    title: String = LocalContext.current.getString(R.string.welcome_to_my_news),
    actionContent: @Composable ColumnScope.() -> Unit
) {
    // The scroll state is remembered, so the scroll position survives recomposition. The 56dp
    // horizontal padding also narrows the action buttons, since they fill only the padded width.
    Column(
        modifier = Modifier
            .padding(horizontal = 56.dp)
            .fillMaxHeight()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = verticalArrangement
    ) {
        // The title defaults to the welcome_to_my_news string, read from LocalContext when the
        // caller omits it. The message always uses the theme's body1 typography.
        PreferenceWelcomeMessage(
            title = title,
            message = message,
            titleStyle = titleTextStyle(),
            messageStyle = MaterialTheme.typography.body1
        )

        // The action content runs in this ColumnScope, so it is laid out below the welcome message
        // under the same arrangement.
        actionContent()
    }
}
