/*
 * Removes the wallpapers of all selected cards from favorites in one call, then toggles selection
 * mode.
 */
package favorite.screen

import app.wallpaper.grid.ListItem
import dragselect.DragSelectState
import net.evreto.cuto.database.WallpaperInfo

suspend fun removeSelectedFavorites(
    viewModel: FavoriteViewModel,
    wallpaperState: DragSelectState<ListItem>,
) {
    // Non-card items map to null and are dropped in the loop; two cards plus one other item give a
    // two-wallpaper list.
    val wallpapers = wallpaperState.selectedItems.map { item: ListItem ->
        (item as? ListItem.WallpaperCardItem)?.wallpaper
    }
    val destination = ArrayList<WallpaperInfo>()
    for (element in wallpapers) {
        if (element != null) {
            destination.add(element)
        }
    }
    viewModel.removeFromFavorite(destination)
    if (wallpaperState.isSelectionActive) {
        wallpaperState.selectedItemsState.value = emptyList()
        wallpaperState.setSelectionActive(false)
    } else {
        wallpaperState.setSelectionActive(true)
    }
}
