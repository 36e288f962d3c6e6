package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController
import net.evreto.cuto.ui.main.BottomNavigationBar
import net.evreto.cuto.ui.main.MainActivity

/**
 * Bottom bar content: shows the activity's tabs and stores the
 * bar's measured height in [bottomBarHeight].
 */
class BottomBarContent(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val bottomBarHeight: MutableIntState,
) {

    @Composable
    operator fun invoke() {
        // The bar reports its measured height (px) into bottomBarHeight.
        BottomNavigationBar(
            navController = navController,
            navItems = activity.tabs,
            onPositioned = { height -> bottomBarHeight.intValue = height }
        )
    }
}
