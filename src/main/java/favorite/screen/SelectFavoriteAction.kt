/*
 * Stores a tapped item as the drag-select pending item, then calls onDone, so onDone sees the item
 * already set.
 */
package favorite.screen

import app.wallpaper.grid.ListItem
import dragselect.DragSelectState

class SelectFavoriteAction(
    private val favoritesState: DragSelectState<ListItem>,
    private val onDone: () -> Unit,
) : (ListItem) -> Unit {
    override  operator fun invoke(selected: ListItem) {
        favoritesState.setPendingItem(selected)
        onDone()
    }

}
