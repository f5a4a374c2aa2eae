/*
 * Shows a one-row header with the "my news" title and, only when showEdit is true, a tappable
 * "edit" label in the theme's primary color. Both strings are read from resources through the
 * current Android context.
 */
package app.subscription

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import app.theme.actionTextStyle
import com.smedia.newspaper.ncntnews.R

/**
 * onEditClick may be null. The label still shows and takes taps when showEdit is true, but a tap
 * then does nothing, because the handler is called with a safe call.
 */
@Composable
fun MyNewsHeader(
        modifier: Modifier = Modifier,
        onEditClick: (() -> Unit)? = null,
        showEdit: Boolean) {
    Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
    ) {
        val context = LocalContext.current
        Text(text = context.getString(R.string.my_news), style = MaterialTheme.typography.h5)
        // When showEdit is false only the title is placed, and SpaceBetween leaves a single child
        // at the start of the row.
        if (showEdit) {
            Text(
                    text = context.getString(R.string.edit),
                    modifier = Modifier.clickable(onClick = { onEditClick?.invoke() }),
                    style = actionTextStyle.merge(TextStyle(color = MaterialTheme.colors.primary)),
            )
        }
    }
}
