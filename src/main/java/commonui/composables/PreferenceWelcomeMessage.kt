/*
 * Stacks a title above a message, both aligned to the start edge, with 64 dp of space above the
 * title and 16 dp between the two. Unless styles are passed, both texts take the ambient text
 * style where the composable is called.
 */
package commonui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

@Composable
fun PreferenceWelcomeMessage(
    title: String,
    message: String,
    titleStyle: TextStyle = LocalTextStyle.current,
    messageStyle: TextStyle = LocalTextStyle.current
) {
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(top = 64.dp)
    ) {
        // Empty strings are still laid out, so the spacing above and between stays in place.
        Text(text = title, style = titleStyle)
        Text(
            text = message,
            modifier = Modifier.padding(
                top = 16.dp
            ),
            style = messageStyle
        )
    }
}
