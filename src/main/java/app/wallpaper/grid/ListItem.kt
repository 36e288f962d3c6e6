package app.wallpaper.grid

import dragselect.SelectableItem
import net.evreto.cuto.database.WallpaperInfo

/**
 * One entry of a wallpaper grid (home feed, collection detail, favourites, history). Cards span one
 * or two columns by size; every other kind spans the full width.
 */
sealed class ListItem : SelectableItem {
    /** Only wallpaper cards take part in a drag selection. */
    override fun isSelectable(): Boolean = this is WallpaperCardItem

    /** A section title with an optional second line (the home feed's date). */
    data class Header(val title: String, val subtitle: String = "") : ListItem()

    /** A locked wallpaper shows the lock overlay and is not free to open. */
    data class WallpaperCardItem(
        val wallpaper: WallpaperInfo,
        val size: WallpaperInfo.Image.Size,
        val isLocked: Boolean,
    ) : ListItem()

    /** A full-width notice with a button (the unlock banner). */
    data class PlaceholderItem(val message: String) : ListItem()

    /** A horizontal row of wallpapers under a title, all locked or all free. */
    data class WallpaperListItem(
        val wallpapers: List<WallpaperInfo>,
        val isLocked: Boolean,
        val title: String = "",
    ) : ListItem()

    data class TextItem(val text: String) : ListItem()

    /** The backend's notification banner; a tap hands copyLabel (its link) and title on. */
    data class TitledCardItem(
        val id: String,
        val title: String,
        val subtitle: String,
        val tags: List<String>,
        val copyLabel: String,
    ) : ListItem()
}
