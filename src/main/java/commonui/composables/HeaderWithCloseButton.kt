/*
 * Draws a full-width header row with a title on the left and a round close button on the right.
 * The title takes the leftover width, so a long title does not push the button out of the row, and
 * a tap on the button calls onClose when one is given.
 */
package commonui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sylavel.commonui.R

@Composable
fun HeaderWithCloseButton(
    title: String,
    onClose: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width that the close button does not use.
        ScalableText(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.h6
        )

        // Clipping before background paints a circle, and padding after it makes that circle 8dp
        // wider on each side than the 18dp icon, so it is 34dp across.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(CarousalColors.backgroundColor)
                .padding(8.dp)
                .clickable { if (onClose != null) onClose() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = LocalContext.current.getString(R.string.close_button),
                modifier = Modifier.size(18.dp)
            )
        }
    }
}
