/*
 * Removes one card's wallpaper from favorites as a one-item list, and shows a long toast only
 * after the removal call returns.
 */
package favorite.screen

import android.content.Context
import android.widget.Toast
import app.wallpaper.grid.ListItem
import net.evreto.cuto.R

suspend fun removeFavoriteWithToast(
    viewModel: FavoriteViewModel,
    favorite: ListItem.WallpaperCardItem,
    context: Context,
) {
    viewModel.removeFromFavorite(listOf(favorite.wallpaper))
    Toast.makeText(context, R.string.favorite_remove_item_from_grid, Toast.LENGTH_LONG).show()
}
