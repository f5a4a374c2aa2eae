/*
 * Draws a menu row with a checkbox, a title and an optional chevron that reveals nested content
 * below it. The composable keeps no checked or expanded state of its own. It reports each tap
 * through callbacks tagged with clickActionData, and it redraws only when the caller passes new
 * checked and expanded values. Size changes animate over 300 ms, and the chevron rotation animates
 * separately.
 */
package commonui.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.models.CheckableMenuData
import com.sylavel.commonui.R

@Composable
fun ExpandableCheckableMenuItem(
    modifier: Modifier = Modifier,
    title: String,
    checked: Boolean,
    expanded: Boolean,
    clickActionData: CheckableMenuData,
    checkedColor: Color = MaterialTheme.colors.secondary,
    uncheckedColor: Color = Color.Gray,
    onCheckChange: ((Boolean, CheckableMenuData) -> Unit)? = null,
    onExpandChange: ((Boolean, CheckableMenuData) -> Unit)? = null,
    subMenu: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {

    // The chevron points right when collapsed and down when expanded
    val chevronRotation by animateFloatAsState(if (expanded) 90f else 0f)

    // animateContentSize lets the column grow and shrink smoothly when the submenu appears or
    // disappears, instead of jumping.
    Column(
        modifier = modifier.background(Color.Transparent)
            .animateContentSize(animationSpec = tween(300, easing = FastOutSlowInEasing))
    ) {

        // SpaceBetween pushes the checkbox and title group to the start and the chevron to the end
        // of the full-width row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The box shows only the checked parameter; a tap passes the requested value out
                // and changes nothing until the caller updates checked.
                Checkbox(
                    onCheckedChange = {
                        onCheckChange?.invoke(it, clickActionData)
                    },
                    checked = checked,
                    colors = CheckboxDefaults.colors(
                        checkedColor = checkedColor,
                        uncheckedColor = uncheckedColor
                    )
                )

                ScalableText(
                    text = title,
                    style = MaterialTheme.typography.body1
                )
            }

            // A leaf item without subMenu gets no chevron, so it cannot be expanded from here.
            if (subMenu != null)
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right), title,
                    Modifier
                        .rotate(chevronRotation)
                        .clickable {
                            // Sends the opposite of the current state, for example false when
                            // open, and leaves it to the caller to apply.
                            onExpandChange?.invoke(!expanded, clickActionData)
                        }
                        .padding(4.dp)
                )
        }

        // trailingContent appears under the header whether or not the item is expanded, and above
        // the submenu.
        trailingContent?.invoke()
        if (expanded) {
            Column {
                subMenu?.invoke()
            }
        }
    }


}
