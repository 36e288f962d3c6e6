package dragselect

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

class DragSelectState<Item>(
    initialSelection: List<Item>,
    gridState: LazyGridState,
    compareSelector: (Item) -> Any,
    dragState: DragRange
) {
    val gridState: LazyGridState = gridState

    val compareSelector: (Item) -> Any = compareSelector

    var dragRange: DragRange = dragState

    val selectedItemsState: MutableState<List<Item>> = mutableStateOf(initialSelection)

    private val selectionActive: MutableState<Boolean> = mutableStateOf(false)

    val pendingItem: MutableState<Item?> = mutableStateOf(null)

    val autoScrollSpeed: MutableState<Float> = mutableStateOf(0f)

    /**
     * Stays true while anything is selected, even after the flag is cleared.
     */
    val isSelectionActive: Boolean get() = selectionActive.value || selectedItems.isNotEmpty()

    val selectedItems: List<Item> get() = selectedItemsState.value

    // True when a selected item maps to the same key; a matching null item counts as absent
    fun containsItem(item: Item): Boolean =
        selectedItems.firstOrNull { compareSelector(it) == compareSelector(item) } != null

    /**
     * Appends without a duplicate check; the drag start checks containment before calling this.
     */
    fun addSelection(item: SelectableItem) {
        @Suppress("UNCHECKED_CAST")
        selectedItemsState.value = (selectedItems + item) as List<Item>
        if (!selectionActive.value) {
            setSelectionActive(true)
        }
    }

    fun setPendingItem(item: Item) {
        pendingItem.value = item
    }

    fun setSelectionActive(active: Boolean) {
        selectionActive.value = active
    }

    /**
     * Turns selection mode on even when the new list is empty.
     */
    fun setSelectedItems(items: List<Item>) {
        selectedItemsState.value = items
        if (!selectionActive.value) {
            setSelectionActive(true)
        }
    }

    /**
     * Clearing only the start is enough to make onDrag skip until the next long press sets a new
     * range.
     */
    internal fun stopDrag() {
        dragRange = DragRange(start = dragStartNoRange, end = dragRange.end)
        autoScrollSpeed.value = 0f
    }
}

/** Marks the grid items a drag may select (wallpaper cards, not headers). */
interface SelectableItem {
    fun isSelectable(): Boolean
}

/**
 * A new grid state replaces the whole state, while the drag range is restored through its saver.
 * The selection always starts empty.
 */
@Composable
fun <Item> rememberDragSelectState(): DragSelectState<Item> {
    val gridState: LazyGridState = rememberLazyGridState()
    val dragState = rememberSaveable(saver = DragRange.SAVER, init = InitialDragRangeFactory)
    return remember(gridState) {
        DragSelectState(emptyList<Item>(), gridState, IdentityKeySelector, dragState)
    }
}
