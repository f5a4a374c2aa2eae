/*
 * Draws a tappable rounded card of fixed carousel size with a title above a message, centred
 * vertically. A tap passes callBackData back unchanged to onClick, and with no onClick the tap
 * does nothing.
 */
package commonui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.sylavel.commonui.R

/** The trailing "more" card of a news carousel; a tap hands callBackData to onClick. */
@Composable
fun carousalMoreItem(
    title: String,
    message: String,
    callBackData: Any?,
    titleStyle: TextStyle,
    textStyle: TextStyle,
    onClick: ((Any?) -> Unit)? = null
) {
    // The clickable modifier covers the whole card, so any tap on it, padding included, fires
    // onClick.
    Card(
        modifier = Modifier.clickable { onClick?.invoke(callBackData) },
        shape = RoundedCornerShape(8.dp)
    ) {
        // Width and height come from dimension resources; the 16 dp padding lies inside that fixed
        // size.
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen.carousal_width))
                .height(dimensionResource(R.dimen.carousal_height))
                .padding(16.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // Both texts go through ScalableText, so their sizes follow its scale factor.
            ScalableText(text = title, style = titleStyle)
            Spacer(modifier = Modifier.height(8.dp))
            ScalableText(text = message, style = textStyle)
        }
    }
}
