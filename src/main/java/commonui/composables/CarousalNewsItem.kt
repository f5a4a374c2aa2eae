/*
 * Renders one news entry as a fixed-size, clickable card with an image loaded from a URL, an
 * optional kicker slot, a title of up to three lines, and a footer with a comment count and a time
 * label. Every size, style, the icon and the background have defaults, so callers often pass only
 * the data and a click handler. A tap hands the item's callBackData back to the caller.
 */
package commonui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.models.CarousalNewsItemData
import coil.compose.AsyncImage
import com.sylavel.commonui.R

@Composable
fun CarousalNewsItem(
    data: CarousalNewsItemData,
    width: Dp = dimensionResource(id = R.dimen.carousal_width),
    height: Dp = dimensionResource(id = R.dimen.carousal_height),
    cornerRadius: Dp = 8.dp,
    elevation: Dp = 8.dp,
    titleStyle: TextStyle = carousalTitleStyle(),
    timeStyle: TextStyle = MaterialTheme.typography.bodySmall,
    commentsStyle: TextStyle = MaterialTheme.typography.bodySmall,
    @DrawableRes commentsIcon: Int = R.drawable.ic_comments,
    backgroundColor: Color = Color.White,
    kickerContent: (@Composable() () -> Unit)? = null,
    onClick: ((Any?) -> Unit)? = null,
) {
    // The click modifier sits on the Card itself, so the whole card is tappable; with a null
    // onClick it still reacts to taps but nothing is called.
    Card(
        modifier = Modifier.clickable { onClick?.invoke(data.callBackData) },
        shape = RoundedCornerShape(cornerRadius),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation)
    ) {
        // The fixed height with SpaceBetween pushes the footer row to the bottom edge, while the
        // image and title group stays at the top.
        Column(
            modifier = Modifier
                .width(width)
                .height(height)
                .background(backgroundColor),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                // The same placeholder drawable is shown while loading and on failure, so a failed
                // load never leaves an empty image area.
                AsyncImage(
                    model = data.imageUrl,
                    contentDescription = "News Image",
                    modifier = Modifier
                        .background(colorResource(R.color.image_place_holder_color))
                        .fillMaxWidth(),
                    placeholder = painterResource(R.drawable.ic_placeholder),
                    error = painterResource(R.drawable.ic_placeholder)
                )
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // The extra 4dp gap is added only when a kicker is supplied, so without one
                    // the title sits 8dp below the image.
                    kickerContent?.let {
                        it()
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    // Capping the title at three lines with an ellipsis bounds how much of the
                    // fixed card height it can take.
                    ScalableText(
                        text = data.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = titleStyle
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A count of zero or less hides both the icon and the number, leaving the time
                // label alone in the row.
                if (data.commentsCount > 0) {
                    Row {
                        Icon(
                            painter = painterResource(commentsIcon),
                            contentDescription = "Comments",
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        ScalableText(text = data.commentsCount.toString(), style = commentsStyle)
                    }
                }
                data.time?.let {
                    // weight(1f) gives the time all the width left after the comments block, and
                    // TextAlign.End pins it right, so it stays right-aligned even when the
                    // comments block is hidden.
                    ScalableText(
                        text = it,
                        style = timeStyle,
                        textAlign = TextAlign.End,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

// Default title style: the theme style with a fixed colour and font weight.
@Composable
fun carousalTitleStyle(): TextStyle = MaterialTheme.typography.titleSmall.merge(
    TextStyle(
        color = Color.Black,
        fontWeight = FontWeight.Bold
    )
)
