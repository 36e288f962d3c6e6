package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.wallpaper.grid.ListItem
import net.evreto.cuto.ui.main.MainActivity
import ui.detail.WallpaperDetailScreen

class DetailRouteContent(
    private val activity: MainActivity,
    private val theme: c_2,
    private val onItemSelected: (ListItem) -> Unit,
    private val onItemDeleted: (ListItem) -> Unit,
) : @Composable AnimatedContentScope.(androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun AnimatedContentScope.invoke(backStackEntry: androidx.navigation.NavBackStackEntry) {
        // A missing id argument gives null, but a present non-numeric id makes toInt throw
        // NumberFormatException.
        val id = backStackEntry.arguments?.getString("id")?.toInt()
        val title = backStackEntry.arguments?.getString("title")
        // Without an id nothing is drawn; a missing title becomes an empty string.
        if (id != null) {
            val detailState = activity.detailState
            WallpaperDetailScreen(
                id, title ?: "", detailState, theme,
                onItemSelected = onItemSelected,
                onItemDeleted = onItemDeleted,
                onBackPressed = { activity.onBackPressed() },
            )
        }
    }
}
