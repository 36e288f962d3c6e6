package dragselect

import C.LazyGridState

class DragSelectState<Item>(
    initialSelection: List<Item>,
    gridState: LazyGridState,
    compareSelector: (Item) -> Any,
    dragState: DragRange
) {
    val gridState: LazyGridState = gridState

    val compareSelector: (Item) -> Any = compareSelector

    var dragRange: DragRange = dragState

    private val selectedItems: Q.q0_2<List<Item>> = o3.a_2.u(initialSelection, Q.p1_2.a)

    private val selectionActive: Q.q0_2<Boolean> = o3.a_2.u(false, Q.p1_2.a)

    private val pendingItem: Q.q0_2<Item?> = o3.a_2.u(null, Q.p1_2.a)

    val autoScrollSpeed: Q.q0_2<Float> = o3.a_2.u(0f, Q.p1_2.a)

    /**
     * Stays true while anything is selected, even after the flag is cleared.
     */
    val isSelectionActive: Boolean get() = selectionActive.value || getSelectedItems().isNotEmpty()

    fun getSelectedItems(): List<Item> = selectedItems.value

    // True when a selected item maps to the same key; a matching null item counts as absent
    fun containsItem(item: Item): Boolean =
        getSelectedItems().firstOrNull { compareSelector(it) == compareSelector(item) } != null

    /**
     * Appends without a duplicate check; the drag start checks containment before calling this.
     */
    fun addSelection(item: SelectableItem) {
        @Suppress("UNCHECKED_CAST")
        selectedItems.value = (getSelectedItems() + item) as List<Item>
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
        selectedItems.value = items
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
