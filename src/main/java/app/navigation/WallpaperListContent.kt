/*
 * Destination body that renders the home content from the activity's home UI state, with the given
 * padding and the theme. It forwards the item select/delete and add/remove callbacks. Deep-link
 * clicks go to the activity's handleDeepLink together with the nav controller. The nav controller
 * is used only for that deep-link path.
 */
package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.wallpaper.grid.ListItem
import net.evreto.cuto.ui.main.MainActivity
import androidx.navigation.NavHostController
import ui.home.HomeContent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class WallpaperListContent(
    private val activity: MainActivity,
    private val theme: c_2,
    private val padding: Dp,
    private val onItemSelected: (ListItem) -> Unit,
    private val onItemDeleted: (ListItem) -> Unit,
    private val onAddClick: () -> Unit,
    private val onRemoveClick: () -> Unit,
    private val navController: NavHostController,
) : @Composable AnimatedContentScope.(androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun AnimatedContentScope.invoke(backStackEntry: androidx.navigation.NavBackStackEntry) {
        // Read from the activity on each composition, so the latest state object is passed down.
        val uiState = activity.homeUiState
        HomeContent(
            uiState, theme, padding, 0.dp, onItemSelected = onItemSelected,
            onItemDeleted = onItemDeleted,
            onAddClick = onAddClick,
            onRemoveClick = onRemoveClick,
            onDeepLinkClick = { deepLink, title -> activity.handleDeepLink(deepLink, title, navController) },
        )
    }
}
