package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that pop up to the "collections" destination
 * (inclusive) when it exists, navigate single top and restore saved state.
 */
class NavigateToCollections(
    navHost: NavHostController,
) : (NavOptionsBuilder) -> Unit {

    private val navController: NavController = navHost

    override fun invoke(scope: NavOptionsBuilder) {
        val node = navController.graph.findNode("collections")
        // A missing "collections" node gives a null route, so nothing is popped and only the flags
        // below apply.
        val route = node?.route
        if (route != null) scope.popUpTo(route) { inclusive = true }
        scope.launchSingleTop = true
        scope.restoreState = true
    }
}
