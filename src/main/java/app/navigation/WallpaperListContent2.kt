package app.navigation

import P.c_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.tags.WallpaperTagsScreen
import app.utils.ItemActionHandler
import net.evreto.cuto.ui.main.MainActivity

class WallpaperListContent2(
    private val activity: MainActivity,
    private val padding: Float,
    private val spacing: Float,
    private val uiState: c_2,
    private val navigator: NavHostController,
    private val repository: ItemActionHandler,
) : @Composable
AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        // Collection state is read from the activity on each composition rather than captured when
        // constructed.
        val collectionsState = activity.collectionViewModel.value
        WallpaperTagsScreen(
            state = collectionsState,
            padding = padding,
            spacing = spacing,
            uiState = uiState,
            categoryTitleAction = CategoryTitleAction(activity, navigator),
            onWallpaperAction = OpenWallpaperAction(activity),
            addToFavoriteAction = FavoriteWallpaperAction(repository),
        )
    }
}
