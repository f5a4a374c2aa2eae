/*
 * Shows a one-line editable field on a 24 dp rounded background, with a placeholder under the text
 * while it is empty and an optional trailing icon after it. The caller owns the value: only the
 * text of each edit is passed on, so selection and composition changes are not reported back.
 */
package commonui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * A single-line text field in a rounded box, with a placeholder while empty and an optional
 * trailing icon; onValueChange gets the plain text.
 */
@Composable
fun RoundedTextField(
    value: TextFieldValue,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Unspecified,
    placeholder: String = "",
    textStyle: TextStyle = TextStyle.Default,
    placeholderStyle: TextStyle = textStyle,
    trailingIcon: (@Composable () -> Unit)? = null,
    cursorColor: Color = Color.Black,
) {
    Row(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(24.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The box takes all the width the trailing icon leaves, and it stacks the placeholder and
        // the field in the same place.
        Box(modifier = Modifier.weight(1f)) {
            // The placeholder shows only while the value's text is empty and disappears with the
            // first character.
            if (value.text.isEmpty()) {
                Text(text = placeholder, style = placeholderStyle)
            }
            BasicTextField(
                value = value,
                onValueChange = { onValueChange(it.text) },
                singleLine = true,
                textStyle = textStyle,
                cursorBrush = SolidColor(cursorColor),
            )
        }
        // With no trailing icon, nothing is drawn after the field.
        trailingIcon?.invoke()
    }
}
