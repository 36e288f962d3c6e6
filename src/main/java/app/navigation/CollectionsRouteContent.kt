/*
 * A navigation destination body that draws WallpaperTagsScreen. It takes the collections view
 * model from the activity and the layout values from its constructor. The three callbacks go to
 * action objects built from the activity, the navigator and the item action handler.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.tags.WallpaperTagsScreen
import app.utils.ItemActionHandler
import net.evreto.cuto.ui.main.MainActivity

/**
 * padding and spacing are plain floats in dp units; each composition converts them with .dp.
 */
class CollectionsRouteContent(
    private val activity: MainActivity,
    private val padding: Float,
    private val spacing: Float,
    private val windowSizeClass: WindowSizeClass,
    private val navigator: NavHostController,
    private val itemActionHandler: ItemActionHandler,
) {
    /**
     * Neither scope nor backStackEntry is read.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // padding becomes the content padding and spacing the bottom padding. The three action
        // objects are created again on every recomposition, so the screen gets new callback
        // instances each time.
        WallpaperTagsScreen(
            // Read from the activity on each composition rather than captured when constructed.
            viewModel = activity.collectionsViewModel,
            contentPadding = padding.dp,
            contentPaddingBottom = spacing.dp,
            windowSizeClass = windowSizeClass,
            onViewMoreClicked = CategoryTitleAction(activity, navigator),
            onItemClickListener = OpenWallpaperAction(activity),
            onItemLongClickListener = FavoriteWallpaperAction(itemActionHandler),
        )
    }
}
