/*
 * Builds the main navigation graph as a function object that NavHost invokes with its own builder.
 * It registers Home, Favorite and Settings routes plus a nested graph for the collections tab.
 * Apart from Settings, each destination constructs a route-content object from the stored
 * constructor values and invokes it with the composable scope and back stack entry. The builder is
 * created during MainActivity's composition, so its padding, spacing and callbacks are the values
 * of that composition.
 */
package net.evreto.cuto.ui.main

import app.utils.ItemActionHandler
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.navigation.ComposableSingletons
import app.navigation.DetailRouteContent
import app.navigation.HomeRouteContent
import app.navigation.FavoriteRouteContent
import app.navigation.CollectionsRouteContent
import app.wallpaper.grid.ListItem

/**
 * Implements (NavGraphBuilder) -> Unit so an instance can be passed straight to NavHost as its
 * builder.
 */
class MainNavGraphBuilder(
    private val mainActivity: MainActivity,
    private val windowSizeClass: WindowSizeClass,
    private val padding: Float,
    private val onFirstItemAction: (ListItem) -> Unit,
    private val onSecondItemAction: (ListItem) -> Unit,
    private val onLoadMore: () -> Unit,
    private val onRefresh: () -> Unit,
    private val navigator: NavHostController,
    private val spacing: Float,
    private val tabState: MutableIntState,
    private val itemActionHandler: ItemActionHandler,
) : (NavGraphBuilder) -> Unit {
    @Suppress("LongMethod")
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Home receives both item actions plus the load-more and refresh callbacks.
        navGraphBuilder.composable(Screen.Home.route) {
            HomeRouteContent(
                activity = mainActivity,
                windowSizeClass = windowSizeClass,
                padding = padding,
                onFirstAction = onFirstItemAction,
                onSecondAction = onSecondItemAction,
                onLoadMore = onLoadMore,
                onRefresh = onRefresh,
                navigator = navigator,
            )(this, it)
        }

        // Favorite shares tabState with TabBarContent, and its single click action is the first
        // item action.
        navGraphBuilder.composable(Screen.Favorite.route) {
            FavoriteRouteContent(
                activity = mainActivity,
                windowSizeClass = windowSizeClass,
                padding = padding,
                spacing = spacing,
                onItemClick = onFirstItemAction,
                tabState = tabState,
            )(this, it)
        }

        // Settings uses a shared singleton content, so it takes none of the stored values.
        navGraphBuilder.composable(Screen.Settings.route, content = ComposableSingletons.settingsDestinationContent)

        // Nested graph of the collections tab
        val provider = navGraphBuilder.provider
        // The start destination is the "collections" list, and the graph itself takes
        // Screen.Collections.route. Navigating to the tab route therefore opens the list, while
        // the back stack reports "collections", which MainActivity maps back to the tab.
        val listBuilder = NavGraphBuilder(provider, "collections", Screen.Collections.route)
        listBuilder.composable("collections") {
            CollectionsRouteContent(
                activity = mainActivity,
                padding = padding,
                spacing = spacing,
                windowSizeClass = windowSizeClass,
                navigator = navigator,
                itemActionHandler = itemActionHandler,
            )(this, it)
        }
        // openCategory fills {id} and {title}, and the title arrives URL-encoded. Without declared
        // argument types, both read as strings.
        listBuilder.composable("collections/{id}/{title}") {
            DetailRouteContent(
                activity = mainActivity,
                windowSizeClass = windowSizeClass,
                onItemSelected = onFirstItemAction,
                onItemDeleted = onSecondItemAction,
            )(this, it)
        }

        // Built only after both inner destinations have been added, then attached as one
        // destination of the outer graph.
        navGraphBuilder.addDestination(listBuilder.build())
    }
}
