/*
 * Removes the drag-select pending item from favorites with a toast in a coroutine, and always
 * clears the pending slot.
 */
package favorite.screen

import android.content.Context
import app.wallpaper.grid.ListItem
import dragselect.DragSelectState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemovePendingFavoriteAction(
    private val favoritesState: DragSelectState<ListItem>,
    private val scope: CoroutineScope,
    private val viewModel: FavoriteViewModel,
    private val context: Context,
) : () -> Unit {
    override operator fun invoke() {
        // Items that are not wallpaper cards cast to null and are not removed.
        val item = favoritesState.pendingItem.value as? ListItem.WallpaperCardItem
        if (item != null) {
            scope.launch {
                removeFavoriteWithToast(viewModel, item, context)
            }
        }
        // Runs whether or not a removal was launched, and before that removal finishes.
        favoritesState.pendingItem.value = null
    }

}
