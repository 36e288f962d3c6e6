package dragselect

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp

/**
 * Long press on a selectable item starts a selection; dragging extends it over the items between
 * the pressed one and the one under the finger, scrolling the grid near its top or bottom edge.
 */
@Suppress("UNCHECKED_CAST")
fun <Item> Modifier.dragSelect(
    items: List<Item>,
    state: DragSelectState<Item>,
    enabled: Boolean = true,
): Modifier = composed {
    val haptic = LocalHapticFeedback.current
    val currentItems = rememberUpdatedState(items) as State<List<Any>>
    val threshold = with(LocalDensity.current) { 40.dp.toPx() }
    val anyState = state as DragSelectState<Any>
    LaunchedEffect(state.autoScrollSpeed.value) { gridDragSelectAutoScrollCoroutine(anyState) }
    pointerInput(enabled, state) { gridDragSelectCoroutine(enabled, anyState, haptic, currentItems, threshold) }
}

/** Index of the visible grid item under the point, or null between items. */
fun LazyGridState.itemIndexAtPosition(hitPoint: Offset): Int? =
    layoutInfo.visibleItemsInfo.firstOrNull { info ->
        hitPoint.x >= info.offset.x && hitPoint.x < info.offset.x + info.size.width &&
            hitPoint.y >= info.offset.y && hitPoint.y < info.offset.y + info.size.height
    }?.index

/** One drag step: sets the auto-scroll speed and moves the range end to the item under the finger. */
class DragSelectionHandler(
    private val change: PointerInputChange,
    private val autoScrollThreshold: Float,
    private val state: DragSelectState<Any>,
    private val items: State<List<Any>>,
) {
    fun invoke(dragSelectState: DragSelectState<Any>, dragRange: DragRange) {
        val y = change.position.y
        val distFromBottom = state.gridState.layoutInfo.viewportSize.height - y
        state.autoScrollSpeed.value = when {
            distFromBottom < autoScrollThreshold -> autoScrollThreshold - distFromBottom
            y < autoScrollThreshold -> -(autoScrollThreshold - y)
            else -> 0f
        }
        val index = state.gridState.itemIndexAtPosition(change.position) ?: return
        if (index == dragRange.end) return
        val list = items.value
        fun range(end: Int) = (minOf(dragRange.start, end)..maxOf(dragRange.start, end))
            .mapNotNull { list.getOrNull(it) }
            .filter { (it as? SelectableItem)?.isSelectable() == true }
        val old = range(dragRange.end)
        dragSelectState.setSelectedItems((dragSelectState.selectedItems - old.toSet() + range(index)).distinct())
        dragSelectState.dragRange = DragRange(dragRange.start, index)
    }
}
