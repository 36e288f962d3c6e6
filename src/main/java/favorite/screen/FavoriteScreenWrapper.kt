package favorite.screen

import androidx.compose.runtime.Composable
import app.wallpaper.grid.ListItem
import dragselect.DragSelectState
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards state, view model and scope unchanged to SelectionActionButton and holds no state of its own.
 */
class FavoriteScreenWrapper(
    private val favoritesState: DragSelectState<ListItem>,
    private val viewModel: FavoriteViewModel,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        SelectionActionButton(
            favoritesState,
            viewModel,
            scope
        )
    }

}
