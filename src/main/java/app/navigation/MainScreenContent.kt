package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController
import net.evreto.cuto.ui.main.BottomNavigationBar
import net.evreto.cuto.ui.main.MainActivity

/**
 * Bottom bar content: shows the activity's tabs and stores the
 * clicked tab index in [tabSelector].
 */
class MainScreenContent(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val tabSelector: MutableIntState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Tab clicks only record the index in tabSelector. Anything that reads that state sees the
        // new value.
        BottomNavigationBar(
            navHostController = navController,
            tabList = activity.tabs,
            onTabClick = { index -> tabSelector.intValue = index }
        )
    }
}
