/*
 * Closes the dialog and flips drag-select mode, leaving the favorites untouched.
 */
package favorite.screen

import androidx.compose.runtime.MutableState
import app.wallpaper.grid.ListItem
import dragselect.DragSelectState

/**
 * Does the same selection toggle as removeSelectedFavorites, but removes no favorites.
 */
class DismissAction(
    private val showDialog: MutableState<Boolean>,
    private val favoritesState: DragSelectState<ListItem>,
) : () -> Unit {
    override operator fun invoke() {
        showDialog.value = false
        // If selection is active, the chosen items are cleared before selection turns off;
        // otherwise dismissing turns selection on.
        if (favoritesState.isSelectionActive) {
            favoritesState.selectedItemsState.value = emptyList()
            favoritesState.setSelectionActive(false)
        } else {
            favoritesState.setSelectionActive(true)
        }
    }

}
