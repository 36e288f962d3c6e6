package app.wallpaper.grid

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cards.IconButton
import app.cards.pickGrid
import app.wallpaper.grid.WallpaperGridItem.WallpaperCardItem
import net.evreto.cuto.database.WallpaperInfo

@Composable
fun WallpaperGrid(
    images: List<WallpaperInfo>,
    onItemClickListener: (WallpaperGridItem) -> Unit,
    onOpenDialog: ((WallpaperGridItem) -> Unit)?,
    shouldFocusMode: Boolean,
    pickGrid: Boolean,
    modifier: Modifier,
) {
    // images must hold at least one entry, because images[0] throws on an empty list. The first
    // image is always the single LARGE card.
    pickGrid(
        modifier = modifier,
        pickGrid = pickGrid,
    ) {
        // Large Wallpaper Item
        val largeItem = WallpaperCardItem(
            images[0],
            WallpaperInfo.Image.Size.LARGE,
            focusMode = shouldFocusMode,
        )
        // The URL size and aspect ratio must agree with largeItem's size and with WallpaperItem's
        // table. When onOpenDialog is null, a long press does nothing.
        IconButton(
            iconPath = images[0].getUrl(WallpaperInfo.Image.Size.LARGE),
            thumbnailPathDark = "",
            aspectRatio = 0.618f,
            selected = shouldFocusMode,
            modifier = modifier,
            onItemClickListener = {
                onItemClickListener(largeItem)
            },
            onLongPressListener = {
                onOpenDialog?.invoke(largeItem)
            },
        )
        // Medium Wallpaper Items
        for (i in 1 until images.size) {
            // Every later image becomes a MEDIUM card. With a single image this loop runs zero
            // times.
            val mediumItem = WallpaperCardItem(
                images[i],
                WallpaperInfo.Image.Size.MEDIUM,
                focusMode = shouldFocusMode,
            )
            IconButton(
                iconPath = images[i].getUrl(WallpaperInfo.Image.Size.MEDIUM),
                thumbnailPathDark = "",
                aspectRatio = 1.618123f,
                selected = shouldFocusMode,
                modifier = modifier,
                onItemClickListener = {
                    onItemClickListener(mediumItem)
                },
                onLongPressListener = {
                    onOpenDialog?.invoke(mediumItem)
                },
            )
        }
    }
}
