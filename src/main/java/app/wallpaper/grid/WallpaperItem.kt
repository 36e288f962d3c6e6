/*
 * Renders one wallpaper card in a grid. It picks the thumbnail URL and aspect ratio from the
 * item's image size, then passes them to a shared card button together with the lock flag, the
 * selection state and the click, long-press and selection callbacks.
 */
package app.wallpaper.grid

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.wallpaper.grid.ListItem.WallpaperCardItem
import net.evreto.cuto.database.WallpaperInfo

@Composable
fun WallpaperItem(
    item: WallpaperCardItem,
    modifier: Modifier,
    isSelectionEnabled: Boolean,
    isPending: Boolean,
    isSelected: Boolean,
    onItemClick: () -> Unit,
    onLongPress: (() -> Unit)?,
    onToggleSelection: ((Boolean) -> Unit)? = null,
    footer: @Composable (() -> Unit)? = null,
) {
    val lightThumbnailPath = item.wallpaper.getUrl(item.size)
    // MEDIUM uses a ratio close to the inverse of the 0.618 shared by LARGE, SMALL and FULL,
    // giving its card a different orientation.
    val aspectRatio = when (item.size) {
        WallpaperInfo.Image.Size.LARGE -> 0.618f
        WallpaperInfo.Image.Size.MEDIUM -> 1.618123f
        WallpaperInfo.Image.Size.SMALL -> 0.618f
        WallpaperInfo.Image.Size.FULL -> 0.618f
    }
    // The footer goes into the card's content slot and may be null when no footer is wanted.
    app.cards.IconButton(
        iconPath = lightThumbnailPath,
        contentDescription = "",
        aspectRatio = aspectRatio,
        locked = item.isLocked,
        modifier = modifier,
        withEdit = isSelectionEnabled,
        endSelectionMode = isPending,
        checked = isSelected,
        onItemClickListener = onItemClick,
        onLongPressListener = onLongPress,
        onSelectedListener = onToggleSelection,
        content = footer,
    )
}
