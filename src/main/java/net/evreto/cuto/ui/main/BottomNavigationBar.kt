/*
 * Builds one navigation item per Screen and marks an item selected by matching it against the
 * route at the top of the controller's back stack. Tapping an item navigates to its route with
 * NavigateToStartDestination options. The current route is read as state, so the selection updates
 * after every navigation. Colours are fixed: the theme background behind the bar and black icons.
 */
package net.evreto.cuto.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.navigation.NavigateToStartDestination
import theme.ThemeColors

/**
 * Bottom bar with one item per tab. It reports its own height through onPositioned after
 * layout.
 */
@Composable
fun BottomNavigationBar(
    navController: NavHostController,
    navItems: List<Screen>,
    onPositioned: (Int) -> Unit,
) {
    // The background is applied before the inset padding, so its colour also fills the area under
    // the system navigation bar.
    val background = Modifier.background(ThemeColors.navigationBarBackground, RectangleShape)
    val paddedModifier = background.padding(WindowInsets.navigationBars.asPaddingValues())
    // The component's own colour is transparent and its elevation is zero, so only the modifier's
    // background shows, with no shadow.
    BottomNavigation(
        modifier = paddedModifier.onGloballyPositioned { onPositioned(it.size.height) },
        backgroundColor = Color.Transparent,
        contentColor = Color.Black,
        elevation = 0.dp,
    ) {
        // A delegated state read, so a new back stack entry recomposes this block.
        val backStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = backStackEntry?.destination?.route
        for (navItem in navItems) {
            // This is a substring match, not equality: a current route "a/{id}" selects an item
            // whose route is "a". With no entry or no route, no item is selected.
            val selected = currentRoute != null && currentRoute.contains(navItem.route)
            // Unselected items derive from the selected colour, using 0.4 as the alpha.
            BottomNavigationItem(
                selected = selected,
                onClick = { navController.navigate(navItem.route, NavigateToStartDestination(navController)) },
                icon = {
                    Icon(
                        painterResource(if (selected) navItem.selectedIcon else navItem.unselectedIcon),
                        stringResource(navItem.labelRes),
                    )
                },
                selectedContentColor = Color.Black,
                unselectedContentColor = Color.Black.copy(alpha = 0.4f),
            )
        }
    }
}
