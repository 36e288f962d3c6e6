package app.tags

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import net.evreto.cuto.model.Wallpaper

/**
 * One wallpaper card. Tap and long press go to separate callbacks, and each is remembered per
 * wallpaper and callback.
 */
@Composable
fun LazyItemScope.TagListItem(
    wallpapers: List<Wallpaper>,
    index: Int,
    onWallpaperClick: (Wallpaper) -> Unit,
    onWallpaperAction: (Wallpaper) -> Unit,
) {
    // index must lie within wallpapers, or this throws.
    val wallpaper = wallpapers[index]
    val onClick = remember(onWallpaperClick, wallpaper) { WallpaperClickAction(onWallpaperClick, wallpaper) }
    val onLongClick = remember(onWallpaperAction, wallpaper) { WallpaperSelectAction2(onWallpaperAction, wallpaper) }
    ActionPanel(onClick, onLongClick) {
        WallpaperThumbnail(wallpaper)
    }
}
