/*
 * Destination body that renders FavoriteScreen with the activity's favorite view model, theme,
 * padding and item-selection callback. Tab changes reported by the screen are written into the
 * shared selectedTab state. Anything reading that state recomposes when the tab changes.
 */
package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import app.wallpaper.grid.ListItem
import favorite.screen.FavoriteScreen
import net.evreto.cuto.ui.main.MainActivity
import androidx.compose.ui.unit.Dp

class SettingsContent(
    private val activity: MainActivity,
    private val theme: c_2,
    private val paddingStart: Dp,
    private val paddingEnd: Dp,
    private val onItemSelected: (ListItem) -> Unit,
    private val selectedTab: MutableIntState,
) : @Composable AnimatedContentScope.(androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun AnimatedContentScope.invoke(backStackEntry: androidx.navigation.NavBackStackEntry) {
        val viewModel = activity.favoriteViewModel
        // Keyed on the state object, so recompositions reuse the same lambda instance while
        // selectedTab stays the same object. Choosing tab 2 sets intValue to 2.
        val onTabSelected = remember(selectedTab) {
            { index: Int ->
                selectedTab.intValue = index
            }
        }
        FavoriteScreen(
            viewModel, theme, paddingStart, paddingEnd,
            onItemSelected, onTabSelected,
        )
    }
}
