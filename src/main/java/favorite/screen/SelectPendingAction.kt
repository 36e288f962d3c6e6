package favorite.screen

import app.wallpaper.grid.ListItem
import dragselect.DragSelectState

class SelectPendingAction(
    private val favoritesState: DragSelectState<ListItem>,
) : () -> Unit {
    override operator fun invoke() {
        // Add the pending item to the selection before clearing it
        val pending = favoritesState.pendingItem.value
        // With no pending item, only the reset below runs.
        if (pending != null) {
            favoritesState.addSelection(pending)
        }
        // Reset in both branches, so a repeated invoke adds nothing.
        favoritesState.pendingItem.value = null
    }

}
