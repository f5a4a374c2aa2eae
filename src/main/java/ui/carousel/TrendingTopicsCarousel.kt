/*
 * Shows a "trending topics" header above a horizontally scrolling row of chips, one per topic.
 * Clicking a chip passes that topic to the optional callback. The header is drawn even when the
 * list is empty, and then the row is empty.
 */
package ui.carousel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.sylavel.api.article.R
import com.sylavel.commonapi.model.TrendingTopic
import commonui.composables.ScalableText
import typography.carouselHeaderStyle
import typography.chipLabelStyle

/**
 * Material's Chip is marked experimental, so the opt-in is required to call it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TrendingTopicsCarousal(
    topics: List<TrendingTopic>,
    onTopicClick: ((TrendingTopic) -> Unit)? = null
) {
    // Only top and start padding are applied, so the chip row runs on to the right edge with no
    // end inset.
    Column(
        modifier = Modifier.padding(
            top = 16.dp,
            start = dimensionResource(R.dimen.default_horizontal_padding)
        ),
        horizontalAlignment = Alignment.Start
    ) {
        ScalableText(
            text = stringResource(R.string.trending_topics),
            style = carouselHeaderStyle
        )

        LazyRow {
            items(topics) { topic ->
                Chip(
                    onClick = { onTopicClick?.invoke(topic) },
                    colors = ChipDefaults.chipColors(backgroundColor = Color(0xFF202223))
                ) {
                    Text(
                        topic.title,
                        style = chipLabelStyle.merge(TextStyle(color = Color.White))
                    )
                }
                // The spacer follows every chip, including the last, so the row ends with an 8 dp
                // trailing gap.
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        // Gives the block 16 dp of bottom space below the row.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
