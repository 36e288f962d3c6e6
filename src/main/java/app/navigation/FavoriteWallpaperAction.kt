/*
 * Adds a wallpaper to favorites by converting it into a WallpaperInfo record and handing that
 * record to ItemActionHandler.addToFavorite.
 */
package app.navigation

import app.utils.ItemActionHandler
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.model.Wallpaper

class FavoriteWallpaperAction(private val itemActionHandler: ItemActionHandler) :
    (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        val wallpaperInfo = WallpaperInfo.fromWallpaper(wallpaper)
        itemActionHandler.addToFavorite(wallpaperInfo)
    }
}
