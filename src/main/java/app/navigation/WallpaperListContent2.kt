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

class WallpaperListContent2(
    private val activity: MainActivity,
    private val padding: Float,
    private val spacing: Float,
    private val uiState: WindowSizeClass,
    private val navigator: NavHostController,
    private val repository: ItemActionHandler,
) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        // The collection view model is read from the activity on each composition rather than
        // captured when constructed.
        val collectionsState = activity.collectionsViewModel
        WallpaperTagsScreen(
            viewModel = collectionsState,
            contentPadding = padding.dp,
            contentPaddingBottom = spacing.dp,
            windowSizeClass = uiState,
            onViewMoreClicked = CategoryTitleAction(activity, navigator),
            onItemClickListener = OpenWallpaperAction(activity),
            onItemLongClickListener = FavoriteWallpaperAction(repository),
        )
    }
}
