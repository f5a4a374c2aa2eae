/*
 * Draws a titled carousel that scrolls sideways. It shows the title from CarousalNewsData, then
 * one entry per news item, then one closing "more" entry. Each news item gets a kicker slot filled
 * from its kickerData. Clicks on news items go to onItemClick, and clicks on the "more" entry go
 * to onMoreItemClick.
 */
package commonui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.models.CarousalNewsData
import app.models.EmptyKicker
import app.models.KickerText

/**
 * Style and colour defaults are read from MaterialTheme each time this runs. The default kicker
 * style merges white text into body2, and the kicker is drawn on kickerColor. The click callbacks
 * may be null and are handed on as given.
 */
@Composable
internal fun CarousalNews(
    carousalData: CarousalNewsData,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(0.dp),
    titleStyle: TextStyle = MaterialTheme.typography.h6,
    itemTitleStyle: TextStyle = MaterialTheme.typography.body2,
    timeStyle: TextStyle = MaterialTheme.typography.caption,
    commentsStyle: TextStyle = MaterialTheme.typography.caption,
    kickerStyle: TextStyle = MaterialTheme.typography.body2.merge(TextStyle(color = Color.White)),
    kickerColor: Color = MaterialTheme.colors.primary,
    moreItemTitleStyle: TextStyle = MaterialTheme.typography.subtitle2,
    moreItemStyle: TextStyle = MaterialTheme.typography.body2,
    onItemClick: ((Any?) -> Unit)? = null,
    onMoreItemClick: ((Any?) -> Unit)? = null,
) {
    Column {
        ScalableText(
            text = carousalData.title,
            style = titleStyle,
        )
        // Fixed 16dp vertical gap between the title and the scrolling row.
        Spacer(modifier = Modifier.height(16.dp))
        // horizontalArrangement defaults to spacedBy(0.dp), so only the explicit spacers separate
        // entries unless the caller passes something else.
        LazyRow(horizontalArrangement = horizontalArrangement) {
            items(carousalData.items) { item ->
                Spacer(modifier = Modifier.width(8.dp))
                // kickerContent chooses its content from item.kickerData. A KickerText whose text
                // is null still draws a kicker, with an empty string from orEmpty.
                CarousalNewsItem(
                    data = item,
                    titleStyle = itemTitleStyle,
                    commentsStyle = commentsStyle,
                    timeStyle = timeStyle,
                    kickerContent = {
                        when (val kicker = item.kickerData) {
                            is KickerText -> GenericKicker(kicker.text.orEmpty(), kickerStyle, kickerColor)
                            EmptyKicker -> TODO()
                            // Items without kicker data leave the kicker slot empty.
                            null -> {}
                        }
                    },
                    onClick = onItemClick,
                )
                // The spacers sit inside the same lazy item as the card, so they scroll and are
                // recycled together with it.
                Spacer(modifier = Modifier.width(8.dp))
            }
            // This entry is added after all news items. It is present even when carousalData.items
            // is empty.
            item {
                Spacer(modifier = Modifier.width(8.dp))
                carousalMoreItem(
                    title = carousalData.moreItemTitle,
                    message = carousalData.moreItemMessage,
                    callBackData = carousalData.moreItemCallbackData,
                    titleStyle = moreItemTitleStyle,
                    textStyle = moreItemStyle,
                    onClick = onMoreItemClick,
                )
                // The last spacer is wider than the 8dp ones, leaving extra room at the end of the
                // row.
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}
