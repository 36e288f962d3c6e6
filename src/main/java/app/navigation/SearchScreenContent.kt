package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.wallpaper.grid.ListItem
import favorite.screen.FavoriteScreen
import net.evreto.cuto.ui.main.MainActivity

class SearchScreenContent(
    private val activity: MainActivity,
    private val uiState: c_2,
    private val padding: Float,
    private val spacing: Float,
    private val onResult: (ListItem) -> Unit,
    private val tabState: MutableIntState,
) : @Composable
AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        // Reads the view model's current value on each composition, so this screen follows its
        // changes.
        val favoriteState = activity.favoriteViewModel.value
        // Keying remember on tabState keeps one handler per state object, giving FavoriteScreen a
        // stable callback.
        val onTabSelect = remember(tabState) { TabSelectHandler2(tabState) }
        FavoriteScreen(favoriteState, uiState, padding, spacing, onResult, onTabSelect)
    }
}
