/*
 * Lays out a screen for reordering preference items: a top bar with a close action, a banner
 * message and a draggable list fill the upper area, with a save bar below. The caller owns the
 * items and their order. The screen reads items through the supplied function and reports drags,
 * saves and closes through the callbacks.
 */
package app.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import commonui.composables.OrderingList
import app.models.OrderingListItem
import app.theme.OrderMessageBackground
import app.theme.OrderMessageTextStyle
import app.theme.OrderableListItemStyle
import com.smedia.newspaper.ncntnews.R
import org.burnoutcrew.reorderable.ItemPosition

@Composable
fun EditPreferenceOrderContent(
    onMove: (fromPos: ItemPosition, toPos: ItemPosition) -> Unit,
    itemsToOrder: () -> List<OrderingListItem>,
    onSavePressed: () -> Unit,
    onCloseButtonPressed: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = 42.dp)
            .background(Color.White)
    ) {
        // weight(1f) gives this column all the height that SaveBar leaves, so the save bar stays
        // at the bottom however long the list is.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f)
        ) {
            ONRTopBarWithCloseButton(
                title = LocalContext.current.getString(R.string.ordering_title)
            ) { onCloseButtonPressed() }
            OrderingMessage()
            Spacer(modifier = Modifier.height(32.dp))
            // weight(1f) lets the list fill the space under the banner and spacer. Items come
            // through a function, so the list reads the current order when it needs it.
            OrderingList(
                Modifier.weight(1f),
                { itemsToOrder() },
                { fromPos, toPos -> onMove(fromPos, toPos) },
                OrderableListItemStyle
            )
        }
        SaveBar { onSavePressed() }
    }
}

@Composable
fun OrderingMessage() {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The background comes before the padding, so the coloured band also covers the 32dp and
        // 8dp of padding around the text.
        Text(
            text = LocalContext.current.getString(R.string.order_change_message),
            modifier = Modifier
                .background(OrderMessageBackground)
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 8.dp),
            textAlign = TextAlign.Center,
            style = OrderMessageTextStyle
        )
    }
}
