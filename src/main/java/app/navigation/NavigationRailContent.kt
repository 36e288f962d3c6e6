/*
 * Draws one navigation rail item per entry in the activity's tabs, top-aligned in a column. An
 * item's icon and selection state depend on whether the current route string contains the tab's
 * route; a null route selects nothing. Clicking an item navigates to its route. The back stack is
 * first popped down to and including the graph's start destination, and the navigation requests
 * single-top launch and state restoration.
 */
package app.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.NavigationRailItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import net.evreto.cuto.ui.main.MainActivity

/**
 * The query is the current route text used only for the substring selection test. railWidth is
 * reused as bottom padding.
 */
class NavigationRailContent(
    private val railWidth: Dp,
    private val activity: MainActivity,
    private val query: String?,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Bottom padding equals the rail width, keeping the last items that far above the column's
        // bottom edge.
        Column(
            modifier = Modifier.padding(bottom = railWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Items appear in the order of activity.tabs. Each one reads the same query, so
            // several tabs can be selected at once if their routes are all substrings of it.
            activity.tabs.forEach { item ->
                // An item is selected when the current route contains its route
                val selected = query?.contains(item.route) == true
                NavigationRailItem(
                    selected = selected,
                    onClick = {
                        navController.navigate(item.route) {
                            // If the graph has no start destination route, nothing is popped
                            // before navigating. Otherwise PopUpToInclusive also removes the start
                            // destination itself.
                            navController.graph.startDestinationRoute?.let { route ->
                                popUpTo(route, PopUpToInclusive)
                            }
                            // Prevents a second copy of the destination when it is already on top
                            // of the back stack.
                            launchSingleTop = true
                            // Asks the navigation library to restore any state previously saved
                            // for this destination.
                            restoreState = true
                        }
                    },
                    icon = {
                        Icon(
                            painterResource(if (selected) item.selectedIcon else item.unselectedIcon),
                            contentDescription = stringResource(item.labelRes),
                            tint = LocalContentColor.current
                        )
                    }
                )
            }
        }
    }
}
