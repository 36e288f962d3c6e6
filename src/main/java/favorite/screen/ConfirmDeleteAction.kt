/*
 * Closes the confirmation dialog, then removes the selected favorites in a coroutine, so invoke
 * returns before the removal finishes.
 */
package favorite.screen

import androidx.compose.runtime.MutableState
import app.wallpaper.grid.ListItem
import dragselect.DragSelectState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmDeleteAction(
    private val scope: CoroutineScope,
    private val showDialog: MutableState<Boolean>,
    private val viewModel: FavoriteViewModel,
    private val favoritesState: DragSelectState<ListItem>,
) : () -> Unit {
    override operator fun invoke() {
        // The dialog is hidden at once, before the launched removal runs.
        showDialog.value = false
        scope.launch {
            removeSelectedFavorites(viewModel, favoritesState)
        }
    }

}
