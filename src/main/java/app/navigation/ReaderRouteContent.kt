/*
 * Destination body, shaped as an extension lambda on AnimatedContentScope, that shows the
 * collection detail screen. The id and title come from the entry's string arguments. It passes the
 * activity's detail view model and the theme value, plus the select and delete callbacks. Back is
 * routed to the activity's onBackPressed.
 */
package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.wallpaper.grid.ListItem
import net.evreto.cuto.ui.main.MainActivity
import ui.detail.CollectionDetailScreen

class ReaderRouteContent(
    private val activity: MainActivity,
    private val theme: c_2,
    private val onItemSelected: (ListItem) -> Unit,
    private val onItemDeleted: (ListItem) -> Unit,
) : @Composable AnimatedContentScope.(androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun AnimatedContentScope.invoke(backStackEntry: androidx.navigation.NavBackStackEntry) {
        // Missing arguments give null and skip the screen. A non-numeric id makes toInt throw.
        val id = backStackEntry.arguments?.getString("id")?.toInt()
        val title = backStackEntry.arguments?.getString("title")
        // Without an id this destination composes nothing. An absent title becomes an empty
        // string.
        if (id != null) {
            val detailState = activity.collectionDetailViewModel
            CollectionDetailScreen(
                id, title ?: "", detailState, theme,
                onItemSelected = onItemSelected,
                onItemDeleted = onItemDeleted,
                onBackPressed = { activity.onBackPressed() },
            )
        }
    }
}
