/*
 * Shows a vertical list of titled rows that the user reorders by long-pressing and dragging. One
 * reorder state ties together the scroll state, the drag gesture and each row's drag offset. The
 * list keeps no order of its own: it rereads itemsToOrder on each composition and reports each
 * move through onMove, so the shown order changes only when the caller's source changes.
 */
package commonui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.models.OrderingListItem
import com.sylavel.commonui.R
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.draggedItem
import org.burnoutcrew.reorderable.rememberReorderState
import org.burnoutcrew.reorderable.reorderable

@Composable
fun OrderingList(
    modifier: Modifier = Modifier,
    itemsToOrder: () -> List<OrderingListItem>,
    onMove: (from: ItemPosition, to: ItemPosition) -> Unit,
    style: TextStyle = TextStyle.Default,
    @DrawableRes dragIcon: Int = R.drawable.ic_handle,
    iconTint: Color = CarousalColors.borderColor
) {
    // The LazyColumn, the reorderable modifiers and every row share this state, and drag offsets
    // line up with rows only because they all use this one instance.
    val sortingListState = rememberReorderState()

    LazyColumn(
        state = sortingListState.listState,
        modifier = modifier
            .reorderable(sortingListState, onMove = { fromPos, toPos -> onMove(fromPos, toPos) })
            .detectReorderAfterLongPress(sortingListState)
    ) {
        val listItems = itemsToOrder().toList()
        // Keys come from item.key so a row keeps its identity while it moves, and LazyColumn
        // rejects two items with the same key. contentType is null for every row, so all rows
        // count as one type.
        items(listItems.size, key = {i -> listItems[i].key}, contentType = { i -> null }) { i ->
            val item = listItems[i]
            Row(
                Modifier
                    .fillMaxWidth()
                    .draggedItem(sortingListState.offsetByKey(item.key))
                    .background(Color.White)
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = item.title, style = style)
                Icon(
                    painter = painterResource(id = dragIcon),
                    contentDescription = "Order icon",
                    tint = iconTint
                )
            }
        }
    }
}
