/*
 * Composable destination body that renders the wallpaper tags screen with the activity's tag view
 * model and the given start and end padding. Choosing a tag opens a secondary screen through the
 * activity, passing the nav controller, the title and the id. Tapping a wallpaper converts it to
 * WallpaperInfo and starts WallpaperActivity with an intent built from it. Saving hands the same
 * conversion to the item action handler.
 */
package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.tags.WallpaperTagsScreen
import app.utils.ItemActionHandler
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity
import net.evreto.cuto.ui.main.MainActivity
import androidx.navigation.NavHostController
import androidx.compose.ui.unit.Dp

class FavoritesContent(
    private val activity: MainActivity,
    private val paddingStart: Dp,
    private val paddingEnd: Dp,
    private val theme: c_2,
    private val navController: NavHostController,
    private val viewModel: ItemActionHandler,
) : @Composable AnimatedContentScope.(androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun AnimatedContentScope.invoke(backStackEntry: androidx.navigation.NavBackStackEntry) {
        // Read from the activity on every composition rather than held as a field.
        val tagViewModel = activity.tagViewModel
        WallpaperTagsScreen(
            viewModel = tagViewModel,
            paddingStart = paddingStart, paddingEnd = paddingEnd,
            theme = theme,
            onItemSelected = { id, title ->
                activity.openSecondaryScreen(navController, title, id)
            },
            onWallpaperClick = {
                activity.startActivity(WallpaperActivity.createIntent(activity, WallpaperInfo.fromWallpaper(it)))
            },
            onWallpaperSave = { viewModel.saveWallpaper(WallpaperInfo.fromWallpaper(it)) },
        )
    }
}
