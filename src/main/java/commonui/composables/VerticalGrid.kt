/*
 * Splits the cell list into rows of columns cells and gives every row exactly columns equal-weight
 * boxes, so a short last row keeps the same cell widths.
 */
package commonui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Lays the given cells out row by row, `columns` cells of equal width per row. */
@Composable
fun VerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int,
    content: () -> List<@Composable () -> Unit>
) {
    Column(modifier = modifier) {
        // chunked needs columns above zero; seven cells in three columns give rows of 3, 3 and 1,
        // and the last row gets two empty boxes.
        content().chunked(columns).forEach { rowCells ->
            Row(modifier = Modifier.fillMaxWidth()) {
                for (i in 0 until columns) {
                    Box(modifier = Modifier.weight(1f)) {
                        rowCells.getOrNull(i)?.invoke()
                    }
                }
            }
        }
    }
}
