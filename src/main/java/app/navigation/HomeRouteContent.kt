/*
 * Renders the home destination through HomeContent. It passes the window size class, an app-bar
 * height taken from padding, and the four given callbacks, and it builds a DeepLinkAction from the
 * activity and navigator for banner clicks.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.wallpaper.grid.ListItem
import net.evreto.cuto.ui.main.MainActivity
import ui.home.HomeContent

/**
 * Navigation destination body that renders HomeContent. Its constructor arguments are fixed, but
 * the home view model is read from the activity on every composition.
 */
class HomeRouteContent(
    private val activity: MainActivity,
    private val windowSizeClass: WindowSizeClass,
    private val padding: Float,
    private val onFirstAction: (ListItem) -> Unit,
    private val onSecondAction: (ListItem) -> Unit,
    private val onLoadMore: () -> Unit,
    private val onRefresh: () -> Unit,
    private val navigator: NavHostController,
) {
    /**
     * Neither scope nor backStackEntry is read, so the output depends only on the constructor
     * values and on the activity's home view model.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // padding becomes appBarHeight, and the literal 0.dp fills the fourth parameter by
        // position. The two item callbacks become click and long click, and onLoadMore becomes the
        // need-more-data listener. A new DeepLinkAction is made on every recomposition.
        HomeContent(
            viewModel = activity.homeViewModel,
            windowSizeClass = windowSizeClass,
            appBarHeight = padding.dp,
            0.dp,
            onItemClickListener = onFirstAction,
            onItemLongClickListener = onSecondAction,
            needMoreDataListener = onLoadMore,
            refreshListener = onRefresh,
            onBannerClick = DeepLinkAction(activity, navigator),
        )
    }
}
