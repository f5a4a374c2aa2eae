/*
 * Renders a list of news carousels in a column, indented by the default horizontal padding, with
 * each carousel framed by 12dp spacers. Both click callbacks are optional. When one is given, it
 * is wrapped so that null data from a carousel is dropped instead of being passed on.
 */
package ui.carousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.sylavel.api.article.R
import app.models.CarousalNewsData
import commonui.composables.CarousalNews
import ui.theme.bodyTextStyle
import ui.theme.captionTextStyle
import ui.theme.subtitleTextStyle
import ui.theme.titleTextStyle

@Composable
fun CarousalsContent(
    carousals: List<CarousalNewsData>,
    horizontalArrangement: Arrangement.Horizontal,
    onMoreClick: ((Any) -> Unit)? = null,
    onItemClick: ((Any) -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .padding(start = dimensionResource(R.dimen.default_horizontal_padding))
    ) {
        carousals.forEachIndexed { _, carousal ->
            Spacer(modifier = Modifier.height(12.dp))
            // Each wrapper forwards only non-null data, so the caller's callbacks never receive
            // null. When a callback is null, the wrapper passed down is null too.
            CarousalNews(
                carousalData = carousal,
                horizontalArrangement = horizontalArrangement,
                titleStyle = titleTextStyle,
                itemTitleStyle = bodyTextStyle,
                timeStyle = captionTextStyle,
                commentsStyle = captionTextStyle,
                moreItemTitleStyle = subtitleTextStyle,
                moreItemStyle = bodyTextStyle,
                onMoreItemClick = onMoreClick?.let { click -> { data -> data?.let(click) } },
                onItemClick = onItemClick?.let { click -> { data -> data?.let(click) } }
            )
            // With the spacer above, neighbouring carousels sit 24dp apart. The last one gets 12dp
            // plus the trailing 16dp, so 28dp in total.
            Spacer(modifier = Modifier.height(12.dp))
        }

        // Add space after last item
        Spacer(modifier = Modifier.height(16.dp))
    }
}
