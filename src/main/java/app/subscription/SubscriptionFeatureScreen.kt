/*
 * Builds a subscription pitch screen with a skip label at the top, a masthead, headline and
 * benefit list in the middle, and two full-width buttons at the bottom. SubscriptionFeatureScreen
 * hands its three optional callbacks down: the skip callback goes to TopBar, and the plan and
 * subscriber callbacks go to BottomActionButtons. Each callback is invoked with a safe call, so
 * passing null leaves that control tappable but makes the tap do nothing. Widths, padding and
 * headline style switch on BaseApplication.isTablet().
 */
package app.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylavel.handset.BaseApplication
import com.smedia.newspaper.ncntnews.R
import commonui.composables.PrimaryOutlinedButton
import commonui.composables.ScalableText
import commonui.composables.PrimaryFilledButton
import commonui.composables.topBar
import models.AppFeature
import theme.actionLabelStyle
import theme.largeTitleStyle
import theme.titleStyle

@Composable
fun SubscriptionFeatureScreen(
    onChoosePlanClick: (() -> Unit)? = null,
    onAlreadySubscriberClick: (() -> Unit)? = null,
    onSkipClick: (() -> Unit)? = null
) {
    // SpaceBetween keeps the fixed-height header at the top, while the weighted column below fills
    // all remaining height.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column {
            Spacer(modifier = Modifier.height(48.dp))
            TopBar(
                onSkipClick
            )
            Spacer(Modifier.height(22.dp))
        }

        // weight(1f) lets this column take the height left under the header. Width is 60% on
        // tablets and 80% otherwise, so a 400dp-wide phone gives 320dp.
        Column(
            modifier = Modifier
                .padding(bottom = 48.dp)
                .fillMaxWidth(if (BaseApplication.isTablet()) 0.6f else 0.8f)
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MainBody()
            // MainBody claims weight(1f) inside this column, which pushes these buttons to its
            // bottom edge, 48dp above the screen bottom.
            BottomActionButtons(
                onChoosePlanClick, onAlreadySubscriberClick
            )
        }

    }
}

@Composable
fun BottomActionButtons(
    onChoosePlanClick: (() -> Unit)? = null,
    onAlreadySubscriberClick: (() -> Unit)? = null,
) {
    // The lambda passed here is never null; a null onChoosePlanClick only turns the click into a
    // no-op.
    PrimaryFilledButton(
        onClick = {
            onChoosePlanClick?.invoke()
        },
        modifier = Modifier.fillMaxWidth(),
        content = SubscriptionButtonComposables.choosePlanButton
    )
    Spacer(modifier = Modifier.height(8.dp))

    PrimaryOutlinedButton(
        onClick = {
            onAlreadySubscriberClick?.invoke()
        },
        modifier = Modifier.fillMaxWidth(),
        content = SubscriptionButtonComposables.alreadySubscriberButton
    )

}

@Composable
private fun ColumnScope.MainBody() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.weight(1f)
    ) {

        // The null content description marks the masthead as decorative, so accessibility services
        // skip it.
        Image(
            painter = painterResource(R.drawable.logo_masthead_main),
            null,
            modifier = Modifier.wrapContentWidth().height(20.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))

        // Tablets get largeTitleStyle and phones get titleStyle.
        ScalableText(
            stringResource(R.string.subscribe_unlimited),
            textAlign = TextAlign.Center,
            style = if (BaseApplication.isTablet()) largeTitleStyle else titleStyle
        )
        Spacer(modifier = Modifier.height(32.dp))

        Box(
            contentAlignment = Alignment.Center
        ) {
            // Only tablets add 32dp of side padding around the benefit list.
            Column(
                modifier = Modifier.padding(
                    horizontal = if (BaseApplication.isTablet()) 32.dp else 0.dp
                )
            ) {
                val items = benefitItems()
                // A 16dp spacer follows every item, including the last, so three items add 48dp of
                // spacing.
                repeat(items.size) { index ->
                    val item = items[index]
                    AppFeatureItem(item)
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}

@Composable
private fun TopBar(
    onSkipClick: (() -> Unit)? = null
) {
    // The skip label itself is made clickable, so its tap area is only as large as the text.
    topBar(
        modifier = Modifier.padding(
            horizontal = 16.dp
        ), content = {
            ScalableText(
                stringResource(R.string.skip),
                modifier = Modifier
                    .clickable(
                        onClick = {
                            onSkipClick?.invoke()
                        }
                    ),
                textAlign = TextAlign.Center,
                style = actionLabelStyle
            )
        }
    )
}

@Composable
private fun benefitItems(): List<AppFeature> {
    // The three features appear in this fixed order. The first description formats
    // access_every_story with the app_label string as its argument.
    return listOf(
        AppFeature(
            R.drawable.ic_full_digital_access_image,
            title = stringResource(R.string.read_on_today),
            description = stringResource(
                R.string.access_every_story,
                stringResource(R.string.app_label)
            )
        ),
        AppFeature(
            R.drawable.ic_read_todays_paper_image,
            title = stringResource(R.string.read_todays_Paper),
            description = stringResource(R.string.read_todays_Paper_detail)
        ),
        AppFeature(
            R.drawable.ic_personalise_news_feed,
            title = stringResource(R.string.personalise_news_feed),
            description = stringResource(R.string.personalise_news_feed_detail)
        )
    )

}
