/*
 * A destination body that draws FavoriteScreen. It passes the activity's favourite view model, the
 * layout floats converted to dp, the given item-click callback, and a tab-select callback that
 * writes into tabState.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.wallpaper.grid.ListItem
import favorite.screen.FavoriteScreen
import net.evreto.cuto.ui.main.MainActivity

/**
 * tabState is kept by reference, so an index written by the tab handler is seen by every other
 * reader of the same state object.
 */
class FavoriteRouteContent(
    private val activity: MainActivity,
    private val windowSizeClass: WindowSizeClass,
    private val padding: Float,
    private val spacing: Float,
    private val onItemClick: (ListItem) -> Unit,
    private val tabState: MutableIntState,
) {
    /**
     * Neither scope nor backStackEntry is read.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keying remember on tabState keeps one handler per state object, giving FavoriteScreen a
        // stable callback.
        val onTabSelect = remember(tabState) { TabSelectHandler(tabState) }
        // The arguments are positional, so their order must follow FavoriteScreen's parameters:
        // view model, size class, padding, spacing, item click, tab select.
        FavoriteScreen(activity.favoriteViewModel, windowSizeClass, padding.dp, spacing.dp, onItemClick, onTabSelect)
    }
}
