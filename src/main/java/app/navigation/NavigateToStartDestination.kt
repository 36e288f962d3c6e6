package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that pop up to the graph's start destination
 * (inclusive), navigate single top and restore saved state.
 */
class NavigateToStartDestination(
    navHost: NavHostController,
) : (NavOptionsBuilder) -> Unit {

    private val navController: NavController = navHost

    override fun invoke(scope: NavOptionsBuilder) {
        // A graph without a start route skips the pop, leaving the back stack as it is.
        val route = navController.graph.startDestinationRoute
        if (route != null) scope.popUpTo(route) { inclusive = true }
        // Keeps a second copy of the target off the top of the stack.
        scope.launchSingleTop = true
        scope.restoreState = true
    }
}
