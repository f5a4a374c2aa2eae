// Stand-in for the Compose "reorderable" list library (org.burnoutcrew.composereorderable), whose
// Android build no registry serves: only the members the app calls. A long press picks an item of a
// LazyColumn up, dragging moves it, and onMove is told each time it passes a neighbour.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex

data class ItemPosition(val index: Int, val key: Any)

class ReorderableState(val listState: LazyListState) {
    internal var draggedKey by mutableStateOf<Any?>(null)
    internal var draggedDelta by mutableStateOf(0f)
    internal var onMove: (ItemPosition, ItemPosition) -> Unit = { _, _ -> }

    /** How far the item with this key is dragged from its place, or null when it isn't dragged. */
    fun offsetByKey(key: Any): Float? = if (key == draggedKey) draggedDelta else null

    private fun itemInfo(key: Any?): LazyListItemInfo? =
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }

    internal fun start(y: Float) {
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { y.toInt() in it.offset..(it.offset + it.size) }
        draggedKey = item?.key
        draggedDelta = 0f
    }

    /**
     * No auto-scroll near the list's edges, unlike the library, so an item only moves among the
     * visible rows.
     */
    internal fun drag(dy: Float) {
        val current = itemInfo(draggedKey) ?: return
        draggedDelta += dy
        val middle = current.offset + draggedDelta + current.size / 2
        val target = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            it.index != current.index && middle.toInt() in it.offset..(it.offset + it.size)
        } ?: return
        onMove(ItemPosition(current.index, current.key), ItemPosition(target.index, target.key))
        draggedDelta += (current.offset - target.offset).toFloat()
    }

    internal fun end() {
        draggedKey = null
        draggedDelta = 0f
    }
}

@Composable
fun rememberReorderState(listState: LazyListState = rememberLazyListState()): ReorderableState =
    remember { ReorderableState(listState) }

fun Modifier.reorderable(state: ReorderableState, onMove: (ItemPosition, ItemPosition) -> Unit): Modifier {
    state.onMove = onMove
    return this
}

fun Modifier.detectReorderAfterLongPress(state: ReorderableState): Modifier =
    pointerInput(state) {
        detectDragGesturesAfterLongPress(
            onDragStart = { state.start(it.y) },
            onDrag = { change, amount -> change.consume(); state.drag(amount.y) },
            onDragEnd = { state.end() },
            onDragCancel = { state.end() }
        )
    }

fun Modifier.draggedItem(offset: Float?): Modifier = composed {
    zIndex(if (offset != null) 1f else 0f).graphicsLayer { translationY = offset ?: 0f }
}
