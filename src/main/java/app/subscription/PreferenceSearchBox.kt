/*
 * Draws a search field with a cancel label beside it that slides in only while the caller's query
 * is non-empty. Typed text is kept in local TextFieldValue state and also sent to the caller
 * through onValueChange. The caller passes the current query back in as searchQuery, and that
 * value controls whether the label is shown. Tapping the label empties both the local field and
 * the caller's query, then hides the soft keyboard.
 */
package app.subscription

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import commonui.composables.RoundedTextField
import commonui.composables.ScalableText
import com.sollario.reader_sdk.R as ReaderR
import com.smedia.newspaper.ncntnews.R
import theme.searchBackground
import theme.searchText

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PreferenceSearchBox(
    onValueChange: (String) -> Unit,
    searchQuery: String,
    @StringRes placeholder: Int = R.string.search_for_topics,
) {
    // The field's text lives here rather than in searchQuery. It starts empty and is not keyed on
    // searchQuery, so only typing or the cancel tap changes it.
    var value by remember { mutableStateOf(TextFieldValue("")) }
    // This can be null when no software keyboard controller is available, which is why the cancel
    // handler uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Row(verticalAlignment = Alignment.CenterVertically) {
        RoundedTextField(
            value = value,
            modifier = Modifier.weight(1f),
            onValueChange = {
                value = TextFieldValue(it)
                onValueChange(it)
            },
            backgroundColor = searchBackground,
            placeholder = stringResource(id = placeholder),
            textStyle = searchText.merge(TextStyle(color = Color.White)),
            placeholderStyle = searchText.merge(TextStyle(color = Color.White)),
            trailingIcon = SearchIconComposables.searchIcon,
            cursorColor = Color.White,
        )

        // Visibility follows searchQuery, not the local value, so the cancel label appears only if
        // the caller passes back the query it receives.
        AnimatedVisibility(searchQuery.isNotEmpty()) {
            val cancelString = LocalContext.current.getString(ReaderR.string.cancel)
            // Clearing sends an empty string upward, so once the caller stores it, searchQuery
            // becomes empty and this label animates out.
            ScalableText(
                text = cancelString,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .clickable(onClick = {
                        value = TextFieldValue("")
                        onValueChange("")
                        keyboardController?.hide()
                    }),
                style = searchText.merge(TextStyle(color = Color.White)),
            )
        }
    }

}
