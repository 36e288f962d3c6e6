package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.wallpaper.grid.ListItem
import net.evreto.cuto.ui.main.MainActivity
import ui.home.HomeContent

/**
 * Navigation destination body that renders HomeContent. Its constructor arguments are fixed, but
 * homeState is read from the activity on every composition.
 */
class MainScreenContent2(
    private val activity: MainActivity,
    private val uiState: c_2,
    private val padding: Float,
    private val onFirstAction: (ListItem) -> Unit,
    private val onSecondAction: (ListItem) -> Unit,
    private val onBack: () -> Unit,
    private val onDismiss: () -> Unit,
    private val navigator: NavHostController,
) : @Composable
AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        val homeState = activity.homeState
        HomeContent(
            homeState = homeState,
            uiState = uiState,
            padding = padding,
            0,
            onFirstAction = onFirstAction,
            onSecondAction = onSecondAction,
            onBack = onBack,
            onDismiss = onDismiss,
            onSearchAction = DeepLinkAction(activity, navigator),
        )
    }
}
