/*
 * Opens the detail screen for a wallpaper: converts it to WallpaperInfo, builds an intent with
 * WallpaperActivity's IntentFactory, then starts it from MainActivity.
 */
package app.navigation

import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.model.Wallpaper
import net.evreto.cuto.ui.detail.WallpaperActivity
import net.evreto.cuto.ui.main.MainActivity

class OpenWallpaperAction(private val activity: MainActivity) :
    (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        val wallpaperInfo = WallpaperInfo.fromWallpaper(wallpaper)
        activity.startActivity(WallpaperActivity.IntentFactory.createIntent(activity, wallpaperInfo))
    }
}
