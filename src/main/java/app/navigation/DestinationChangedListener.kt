/*
 * On each navigation destination change, passes the new route to the activity and then stores it
 * in currentTab, so Compose state reading currentTab recomposes.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import net.evreto.cuto.ui.main.MainActivity

class DestinationChangedListener(
    private val activity: MainActivity,
    private val currentTab: MutableState<String>,
    private val tabIndex: Int,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Both branches run the same code, so tabIndex does not change the outcome.
        when (tabIndex) {
            0 -> {
                // A destination with no route is reported as an empty string.
                val route = destination.route ?: ""
                activity.onTabSwitched(route)
                currentTab.value = route
            }
            else -> {
                val route = destination.route ?: ""
                activity.onTabSwitched(route)
                currentTab.value = route
            }
        }
    }
}
