/*
 * Shows a horizontally scrolling row of fixed-size cards, one per utility, each with an image, a
 * title and a centered description. UtilityCarousalList only lays out the row and hands each entry
 * to UtilityItem, passing the click callback through unchanged. The image comes from
 * CarouselImageResolver, which maps the utility's image to a drawable resource for
 * painterResource.
 */
package ui.carousel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.article.render.CarouselImageResolver
import com.sylavel.api.config.model.Utility
import commonui.composables.ScalableText
import typography.utilityDescriptionStyle
import typography.utilityTitleStyle

/**
 * With the default spacedBy(0.dp) arrangement, neighbouring cards are separated only by each
 * card's own 8 dp padding, which gives a 16 dp gap.
 */
@Composable
fun UtilityCarousalList(
    modifier: Modifier = Modifier,
    utilities: List<Utility>,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(0.dp),
    onUtilityClick: ((Utility) -> Unit)? = null
) {
    // The caller's modifier applies to the row as a whole, not to the individual cards.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement
    ) {
        items(utilities) {
            UtilityItem(it, onUtilityClick)
        }
    }
}

@Composable
fun UtilityItem(
    utility: Utility,
    onUtilityClick: ((Utility) -> Unit)?
) {
    // Padding is applied after the size, so the visible card is 350 by 193 dp inside a 366 by 209
    // dp slot. Clickable comes after the padding, so taps in the 8 dp margin do nothing. A null
    // callback makes a tap a no-op.
    Card(
        modifier = Modifier
            .height(209.dp)
            .width(366.dp)
            .padding(8.dp)
            .clickable { onUtilityClick?.invoke(utility) },
        shape = RoundedCornerShape(8.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp),
    ) {
        // The white background covers the full card width behind the image and text.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
        ) {
            // The description also serves as the image's accessibility text. Fit scales the whole
            // image into the available space without cropping.
            Image(
                painter = painterResource(
                    CarouselImageResolver.resolve(
                        utility.image, 0
                    )
                ),
                contentDescription = utility.description,
                contentScale = ContentScale.Fit
            )
            // The top padding puts 16 dp between the image and the title, and the description
            // below sits 8 dp under the title.
            ScalableText(
                utility.title,
                modifier = Modifier.padding(top = 16.dp),
                style = utilityTitleStyle
            )
            ScalableText(
                utility.description,
                modifier = Modifier.padding(top = 8.dp),
                textAlign = TextAlign.Center,
                style = utilityDescriptionStyle
            )
        }
    }
}
