/*
 * Chooses the scaffold's floating action button from the current route and the Favorite tab's
 * inner index. Both are read as state, so a change in either recomposes the button.
 */
package net.evreto.cuto.ui.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.navigation.ComposableSingletons
import app.navigation.ImportLocalWallpaperFabAction
import app.navigation.RandomFabAction

/**
 * Floating action button of the current tab; other tabs show none.
 */
@Composable
internal fun TabBarContent(
    selectedTab: State<String>,
    indexState: IntState,
    mainActivity: MainActivity,
) {
    // Only the end side gets padding, 8dp.
    val contentPadding = PaddingValues(0.dp, 0.dp, 8.dp, 0.dp)
    // On Favorite with index 1 the import button shows, while Favorite with index 0 shows nothing.
    if (selectedTab.value == Screen.Favorite.route && indexState.intValue == 1) {
        val color = Color.White
        val modifier = Modifier.padding(contentPadding)
        FloatingActionButton(
            onClick = ImportLocalWallpaperFabAction(mainActivity),
            modifier = modifier,
            backgroundColor = color,
            content = ComposableSingletons.importFabContent,
        )
    } else if (selectedTab.value == Screen.Home.route) {
        // Home shows the random button whatever the index is. Any other route, including the
        // collection routes, shows none.
        val color = Color.White
        val modifier = Modifier.padding(contentPadding)
        FloatingActionButton(
            onClick = RandomFabAction(mainActivity),
            modifier = modifier,
            backgroundColor = color,
            content = ComposableSingletons.randomFabContent,
        )
    }
}
